/*
 * Typed holder for the navbar_button layout that exposes the button container and its title text
 * and stores one bindable BaseNavBarButton.Property that supplies what the button shows. The
 * abstract setProperty leaves change tracking to the subclass, and getProperty returns the stored
 * value, which is null until one is set. All inflate and bind overloads target
 * R.layout.navbar_button, and they use the default DataBindingComponent unless one is given.
 */
package com.landebex.rl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.landebex.rl.R;
import com.landebex.rl.customViews.BaseNavBarButton;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class NavbarButtonBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout navBarButton;

  @NonNull
  public final TextView title;

  /**
   * Null until setProperty runs; while it is null, the subclass binds no image and no title.
   */
  @Bindable
  protected BaseNavBarButton.Property mProperty;

  protected NavbarButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout navBarButton, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBarButton = navBarButton;
    this.title = title;
  }

  /**
   * Must mark the property dirty and request a rebind, because the views are updated only inside
   * executeBindings.
   */
  public abstract void setProperty(@Nullable BaseNavBarButton.Property property);

  @Nullable
  public BaseNavBarButton.Property getProperty() {
    return mProperty;
  }

  @NonNull
  public static NavbarButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavbarButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; otherwise root only supplies
    // layout params.
    return ViewDataBinding.<NavbarButtonBinding>inflateInternal(inflater, R.layout.navbar_button, root, attachToRoot, component);
  }

  @NonNull
  public static NavbarButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavbarButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<NavbarButtonBinding>inflateInternal(inflater, R.layout.navbar_button, null, false, component);
  }

  public static NavbarButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavbarButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (NavbarButtonBinding)bind(component, view, R.layout.navbar_button);
  }
}
