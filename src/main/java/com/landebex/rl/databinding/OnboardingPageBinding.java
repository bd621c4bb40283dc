/*
 * Declares the binding for a single onboarding page layout that has no public view references. It
 * holds an event handler and an onboarding model as bindable variables, and a concrete subclass
 * maps the model onto the page's views. Instances come from inflate, which builds the views from
 * the onboarding_page resource, or from bind, which wraps a view already inflated from it. The
 * overloads without a component use DataBindingUtil's default component.
 */
package com.landebex.rl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.landebex.rl.R;
import com.landebex.rl.model.OnBoardingModel;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class OnboardingPageBinding extends ViewDataBinding {
  @Bindable
  protected OnBoardingEventHandler mEventHandlers;

  @Bindable
  protected OnBoardingModel mOnBoarding;

  /**
   * Takes no views, so the page's views are reachable only through the subclass and not through
   * public fields.
   */
  protected OnboardingPageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setEventHandlers(@Nullable OnBoardingEventHandler eventHandlers);

  @Nullable
  public OnBoardingEventHandler getEventHandlers() {
    return mEventHandlers;
  }

  /**
   * Implementations store the model and schedule a rebind; the getter only returns the stored
   * field.
   */
  public abstract void setOnBoarding(@Nullable OnBoardingModel onBoarding);

  @Nullable
  public OnBoardingModel getOnBoarding() {
    return mOnBoarding;
  }

  @NonNull
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OnboardingPageBinding>inflateInternal(inflater, R.layout.onboarding_page, root, attachToRoot, component);
  }

  @NonNull
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false for attachToRoot, so the caller must add the returned root
    // view to a hierarchy itself.
    return ViewDataBinding.<OnboardingPageBinding>inflateInternal(inflater, R.layout.onboarding_page, null, false, component);
  }

  public static OnboardingPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnboardingPageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of the onboarding_page layout for the cast to hold.
    return (OnboardingPageBinding)bind(component, view, R.layout.onboarding_page);
  }
}
