/*
 * Typed holder for the nav_drawer_item layout that exposes the clickable row container and its
 * icon. It also stores two bindable values: whether the row is the last in its list, and the
 * NavigationItemModel the row shows. The setters are abstract so the subclass can record dirty
 * flags and schedule a rebind on each change, while the getters simply return the protected
 * fields. All static inflate and bind overloads resolve to R.layout.nav_drawer_item, and they use
 * the default DataBindingComponent unless one is passed.
 */
package com.landebex.rl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.landebex.rl.R;
import com.landebex.rl.adapters.NavigationItemModel;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class NavDrawerItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout navDrawerItem;

  @NonNull
  public final ImageView navigationIcon;

  @Bindable
  protected boolean mIsLastElement;

  /**
   * Null until set; while it is null the subclass binds no title and drops row clicks.
   */
  @Bindable
  protected NavigationItemModel mNavigationItemModel;

  protected NavDrawerItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout navDrawerItem, ImageView navigationIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navDrawerItem = navDrawerItem;
    this.navigationIcon = navigationIcon;
  }

  /**
   * Implementations must flag the change and request a rebind, because writing mIsLastElement
   * directly does not update any view.
   */
  public abstract void setIsLastElement(boolean isLastElement);

  public boolean getIsLastElement() {
    return mIsLastElement;
  }

  public abstract void setNavigationItemModel(@Nullable NavigationItemModel navigationItemModel);

  @Nullable
  public NavigationItemModel getNavigationItemModel() {
    return mNavigationItemModel;
  }

  @NonNull
  public static NavDrawerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavDrawerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NavDrawerItemBinding>inflateInternal(inflater, R.layout.nav_drawer_item, root, attachToRoot, component);
  }

  @NonNull
  public static NavDrawerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavDrawerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<NavDrawerItemBinding>inflateInternal(inflater, R.layout.nav_drawer_item, null, false, component);
  }

  public static NavDrawerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavDrawerItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (NavDrawerItemBinding)bind(component, view, R.layout.nav_drawer_item);
  }
}
