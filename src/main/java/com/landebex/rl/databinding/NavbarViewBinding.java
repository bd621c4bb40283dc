/*
 * Typed holder for the navbar_view layout whose only exposed view is navbarContainer, the layout's
 * root LinearLayout. It declares no bindable values. Its inflate overloads call
 * ViewDataBinding.inflateInternal with R.layout.navbar_view, and its bind overloads cast the
 * binding obtained for an existing view.
 */
package com.landebex.rl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.landebex.rl.R;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class NavbarViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout navbarContainer;

  /**
   * The subclass passes 0 for _localFieldCount because it tracks nothing observable.
   */
  protected NavbarViewBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout navbarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navbarContainer = navbarContainer;
  }

  @NonNull
  public static NavbarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavbarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NavbarViewBinding>inflateInternal(inflater, R.layout.navbar_view, root, attachToRoot, component);
  }

  @NonNull
  public static NavbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add binding.getRoot() to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavbarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<NavbarViewBinding>inflateInternal(inflater, R.layout.navbar_view, null, false, component);
  }

  public static NavbarViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavbarViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (NavbarViewBinding)bind(component, view, R.layout.navbar_view);
  }
}
