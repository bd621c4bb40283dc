/*
 * Typed handle on casino_in_sports_header: six views, three ImageViews and three TextViews, one of
 * them the txtMyBetsBadge text. The static inflate overloads inflate that layout through
 * ViewDataBinding, and bind wraps an existing tree. In each pair, the form without a component
 * passes DataBindingUtil's default component to the deprecated one.
 */
package com.landebex.rl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.landebex.rl.R;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class CasinoInSportsHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgHamburgerMenu;

  @NonNull
  public final ImageView imgSportIcon;

  @NonNull
  public final TextView txtMyBetsPage;

  @NonNull
  public final TextView txtMyBetsBadge;

  @NonNull
  public final ImageView imgAccountPage;

  @NonNull
  public final TextView txtAccountPage;

  /**
   * The parameters arrive in the same order as slots 1 to 6 of the subclass's mapped array.
   * Swapping two of the same type, such as imgHamburgerMenu and imgSportIcon, would cross-wire the
   * fields with no cast error.
   */
  protected CasinoInSportsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgHamburgerMenu, ImageView imgSportIcon, TextView txtMyBetsPage, TextView txtMyBetsBadge, ImageView imgAccountPage, TextView txtAccountPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgHamburgerMenu = imgHamburgerMenu;
    this.imgSportIcon = imgSportIcon;
    this.txtMyBetsPage = txtMyBetsPage;
    this.txtMyBetsBadge = txtMyBetsBadge;
    this.imgAccountPage = imgAccountPage;
    this.txtAccountPage = txtAccountPage;
  }

  @NonNull
  public static CasinoInSportsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Keeps callers off the deprecated overload by supplying the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CasinoInSportsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal resolves the layout params against root when one is given, and adds the view
    // to root only if attachToRoot is true.
    return ViewDataBinding.<CasinoInSportsHeaderBinding>inflateInternal(inflater, R.layout.casino_in_sports_header, root, attachToRoot, component);
  }

  @NonNull
  public static CasinoInSportsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CasinoInSportsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the header comes back detached, and its root layout params
    // take effect only once the caller adds it.
    return ViewDataBinding.<CasinoInSportsHeaderBinding>inflateInternal(inflater, R.layout.casino_in_sports_header, null, false, component);
  }

  public static CasinoInSportsHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CasinoInSportsHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to come from casino_in_sports_header, because the cast relies on a lookup by
    // that layout id.
    return (CasinoInSportsHeaderBinding)bind(component, view, R.layout.casino_in_sports_header);
  }
}
