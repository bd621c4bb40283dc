/*
 * Typed handle on the views of the activity_main layout: a DrawerLayout root holding a fragment
 * container view, a frame container, and a NavigationView with a custom header and a RecyclerView
 * list. The static inflate and bind methods create or attach an instance through ViewDataBinding,
 * which picks the subclass for this layout. The protected constructor only stores the views it is
 * handed.
 */
package com.landebex.rl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.landebex.rl.R;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * The drawer is the layout root. The subclass reads it from slot 0 of its mapped array, and it
   * has no entry in that class's id table.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FragmentContainerView webViewFragment;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final LinearLayout navViewCustom;

  @NonNull
  public final LinearLayout navHeaderView;

  @NonNull
  public final ImageView imgHeaderBackButton;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView headerCloseButton;

  @NonNull
  public final RecyclerView navRcv;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and the subclass
   * passes 0.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, DrawerLayout drawerLayout, FragmentContainerView webViewFragment, FrameLayout fragmentContainer, NavigationView navView, LinearLayout navViewCustom, LinearLayout navHeaderView, ImageView imgHeaderBackButton, ImageView headerImage, ImageView headerCloseButton, RecyclerView navRcv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.webViewFragment = webViewFragment;
    this.fragmentContainer = fragmentContainer;
    this.navView = navView;
    this.navViewCustom = navViewCustom;
    this.navHeaderView = navHeaderView;
    this.imgHeaderBackButton = imgHeaderBackButton;
    this.headerImage = headerImage;
    this.headerCloseButton = headerCloseButton;
    this.navRcv = navRcv;
  }

  /**
   * Uses the default component, which is null unless DataBindingUtil.setDefaultComponent was
   * called beforehand.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_main, resolves its layout params against root when one is
    // given, adds it to root only if attachToRoot is true, and returns the binding for the new
    // tree.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the view comes back detached, and its root layout params are not
    // resolved against any parent.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup is keyed by activity_main's layout id, so the view must
    // come from that layout.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
