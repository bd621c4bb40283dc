/*
 * Typed handle on casino_in_sport_regulatory_header, exposing its five TextViews in order, first
 * to fifth. The inflate overloads inflate that layout through ViewDataBinding, and bind attaches
 * to a tree already inflated from it. The forms without a component forward to DataBindingUtil's
 * default component.
 */
package com.landebex.rl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.landebex.rl.R;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class CasinoInSportRegulatoryHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView cisRegulatoryHeaderBtnFirst;

  @NonNull
  public final TextView cisRegulatoryHeaderBtnSecond;

  @NonNull
  public final TextView cisRegulatoryHeaderBtnThird;

  @NonNull
  public final TextView cisRegulatoryHeaderBtnFourth;

  @NonNull
  public final TextView cisRegulatoryHeaderBtnFifth;

  /**
   * Only stores the five views. The subclass supplies them from slots 1 to 5 of its mapped array,
   * in the same order as these parameters.
   */
  protected CasinoInSportRegulatoryHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView cisRegulatoryHeaderBtnFirst, TextView cisRegulatoryHeaderBtnSecond, TextView cisRegulatoryHeaderBtnThird, TextView cisRegulatoryHeaderBtnFourth, TextView cisRegulatoryHeaderBtnFifth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cisRegulatoryHeaderBtnFirst = cisRegulatoryHeaderBtnFirst;
    this.cisRegulatoryHeaderBtnSecond = cisRegulatoryHeaderBtnSecond;
    this.cisRegulatoryHeaderBtnThird = cisRegulatoryHeaderBtnThird;
    this.cisRegulatoryHeaderBtnFourth = cisRegulatoryHeaderBtnFourth;
    this.cisRegulatoryHeaderBtnFifth = cisRegulatoryHeaderBtnFifth;
  }

  @NonNull
  public static CasinoInSportRegulatoryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component is null unless DataBindingUtil.setDefaultComponent was called
    // beforehand.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CasinoInSportRegulatoryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root is used to resolve the header's layout params even when attachToRoot is false, and the
    // header is added to root only when attachToRoot is true.
    return ViewDataBinding.<CasinoInSportRegulatoryHeaderBinding>inflateInternal(inflater, R.layout.casino_in_sport_regulatory_header, root, attachToRoot, component);
  }

  @NonNull
  public static CasinoInSportRegulatoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CasinoInSportRegulatoryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root layout params are not resolved against anything, and the view comes
    // back detached.
    return ViewDataBinding.<CasinoInSportRegulatoryHeaderBinding>inflateInternal(inflater, R.layout.casino_in_sport_regulatory_header, null, false, component);
  }

  public static CasinoInSportRegulatoryHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CasinoInSportRegulatoryHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is sound because the lookup goes by this layout's id.
    return (CasinoInSportRegulatoryHeaderBinding)bind(component, view, R.layout.casino_in_sport_regulatory_header);
  }
}
