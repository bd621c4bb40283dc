/*
 * Typed handle on the cashier_popup layout's three views that have ids: the FrameLayout
 * backButton, a title TextView and a WebView. The static inflate and bind methods create or attach
 * an instance through ViewDataBinding, which chooses the subclass for this layout.
 */
package com.landebex.rl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.landebex.rl.R;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class CashierPopupBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final TextView txtPopupPageTitle;

  @NonNull
  public final WebView popupWebView;

  /**
   * The layout root has no id, so it is not a field here; only the subclass keeps it.
   */
  protected CashierPopupBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout backButton, TextView txtPopupPageTitle, WebView popupWebView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.txtPopupPageTitle = txtPopupPageTitle;
    this.popupWebView = popupWebView;
  }

  @NonNull
  public static CashierPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CashierPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CashierPopupBinding>inflateInternal(inflater, R.layout.cashier_popup, root, attachToRoot, component);
  }

  @NonNull
  public static CashierPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CashierPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the popup view is returned detached, and the caller
    // must add it to a hierarchy.
    return ViewDataBinding.<CashierPopupBinding>inflateInternal(inflater, R.layout.cashier_popup, null, false, component);
  }

  public static CashierPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CashierPopupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup is keyed by cashier_popup's layout id.
    return (CashierPopupBinding)bind(component, view, R.layout.cashier_popup);
  }
}
