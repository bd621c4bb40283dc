/*
 * Typed holder for the onboarding_last_page layout that exposes the login and register buttons and
 * the register-later text view. It stores two bindable values: an OnBoardingEventHandler that
 * receives the three clicks, and an OnBoardingModel that supplies the texts. The setters are
 * abstract so the subclass can flag changes and schedule a rebind, while the getters just return
 * the protected fields, which stay null until set. All inflate and bind overloads use
 * R.layout.onboarding_last_page.
 */
package com.landebex.rl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.landebex.rl.R;
import com.landebex.rl.model.OnBoardingModel;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class OnboardingLastPageBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final TextView txtRegisterLater;

  /**
   * While this is null, the subclass ignores clicks on all three controls.
   */
  @Bindable
  protected OnBoardingEventHandler mEventHandlers;

  /**
   * While this is null, the subclass binds null to every text, which clears the buttons, the title
   * and the register-later text.
   */
  @Bindable
  protected OnBoardingModel mOnBoarding;

  protected OnboardingLastPageBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnLogin, Button btnRegister, TextView txtRegisterLater) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.txtRegisterLater = txtRegisterLater;
  }

  /**
   * Clicks read the field at the moment they happen, so a new handler applies from the next click
   * on.
   */
  public abstract void setEventHandlers(@Nullable OnBoardingEventHandler eventHandlers);

  @Nullable
  public OnBoardingEventHandler getEventHandlers() {
    return mEventHandlers;
  }

  public abstract void setOnBoarding(@Nullable OnBoardingModel onBoarding);

  @Nullable
  public OnBoardingModel getOnBoarding() {
    return mOnBoarding;
  }

  @NonNull
  public static OnboardingLastPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingLastPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OnboardingLastPageBinding>inflateInternal(inflater, R.layout.onboarding_last_page, root, attachToRoot, component);
  }

  @NonNull
  public static OnboardingLastPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingLastPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<OnboardingLastPageBinding>inflateInternal(inflater, R.layout.onboarding_last_page, null, false, component);
  }

  public static OnboardingLastPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnboardingLastPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (OnboardingLastPageBinding)bind(component, view, R.layout.onboarding_last_page);
  }
}
