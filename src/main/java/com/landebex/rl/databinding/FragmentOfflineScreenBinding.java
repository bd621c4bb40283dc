/*
 * Typed view holder for the fragment_offline_screen layout that exposes its two text views and its
 * reload button as final fields and offers static inflate and bind entry points. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.fragment_offline_screen. Each
 * bind overload casts what ViewDataBinding.bind returns for that layout id, so callers get the
 * concrete subclass without naming it.
 */
package com.landebex.rl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.landebex.rl.R;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class FragmentOfflineScreenBinding extends ViewDataBinding {
  @NonNull
  public final TextView sportLogoDescTv;

  @NonNull
  public final TextView offlineDescTv;

  @NonNull
  public final Button reloadButton;

  /**
   * Receives views the subclass has already looked up; _localFieldCount is the number of
   * observable fields the subclass watches, and the subclass passes 0.
   */
  protected FragmentOfflineScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView sportLogoDescTv, TextView offlineDescTv, Button reloadButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sportLogoDescTv = sportLogoDescTv;
    this.offlineDescTv = offlineDescTv;
    this.reloadButton = reloadButton;
  }

  @NonNull
  public static FragmentOfflineScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which stays null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOfflineScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOfflineScreenBinding>inflateInternal(inflater, R.layout.fragment_offline_screen, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOfflineScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOfflineScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the root gets no layout params from a container,
    // and the caller must add binding.getRoot() to a hierarchy itself.
    return ViewDataBinding.<FragmentOfflineScreenBinding>inflateInternal(inflater, R.layout.fragment_offline_screen, null, false, component);
  }

  public static FragmentOfflineScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOfflineScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of an inflated fragment_offline_screen layout, because the cast
    // assumes the binding returned belongs to this layout.
    return (FragmentOfflineScreenBinding)bind(component, view, R.layout.fragment_offline_screen);
  }
}
