/*
 * Declares the loading screen layout's container and image views and one bindable flag, with
 * static factories that inflate or bind the layout through ViewDataBinding. The concrete subclass
 * implements setShouldUseLottieAnimation and uses the flag to choose which of its views is shown.
 * The getter here returns the stored value.
 */
package com.landebex.rl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.landebex.rl.R;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class FragmentLoadingScreenBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout loadingScreen;

  @NonNull
  public final ImageView loadingScreenIV;

  /**
   * Stays false until set, which the subclass maps to showing loadingScreenIV and hiding the
   * animation view.
   */
  @Bindable
  protected boolean mShouldUseLottieAnimation;

  /**
   * Both views are assigned once here from the views the subclass located, and never change.
   */
  protected FragmentLoadingScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout loadingScreen, ImageView loadingScreenIV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingScreen = loadingScreen;
    this.loadingScreenIV = loadingScreenIV;
  }

  public abstract void setShouldUseLottieAnimation(boolean shouldUseLottieAnimation);

  public boolean getShouldUseLottieAnimation() {
    return mShouldUseLottieAnimation;
  }

  @NonNull
  public static FragmentLoadingScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoadingScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoadingScreenBinding>inflateInternal(inflater, R.layout.fragment_loading_screen, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoadingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoadingScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and does not attach the result.
    return ViewDataBinding.<FragmentLoadingScreenBinding>inflateInternal(inflater, R.layout.fragment_loading_screen, null, false, component);
  }

  public static FragmentLoadingScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoadingScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_loading_screen.
    return (FragmentLoadingScreenBinding)bind(component, view, R.layout.fragment_loading_screen);
  }
}
