/*
 * Declares the main web view layout's two headers, two WebViews, navigation bar and video frame,
 * together with three bindable visibility flags and static factories that inflate or bind the
 * layout. The concrete subclass implements the three setters and turns each flag into the
 * visibility of its matching header or bar. The getters here return the stored flags. The WebViews
 * and video frame carry no bound state and are exposed for callers to drive directly.
 */
package com.landebex.rl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.landebex.rl.R;
import com.landebex.rl.customViews.CasinoInSportHeaderView;
import com.landebex.rl.customViews.CasinoInSportRegulatoryHeaderView;
import com.landebex.rl.customViews.NavBarView;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class FragmentMainWebViewBinding extends ViewDataBinding {
  @NonNull
  public final CasinoInSportHeaderView casinoInSportHeaderView;

  @NonNull
  public final CasinoInSportRegulatoryHeaderView cisRhvRegulatoryHeader;

  @NonNull
  public final WebView webView;

  @NonNull
  public final WebView casinoWebView;

  @NonNull
  public final NavBarView navBarView;

  @Nullable
  public final FrameLayout videoFrame;

  /**
   * Each of the three flags defaults to false, which the subclass maps to View.GONE for its view
   * on the first pass.
   */
  @Bindable
  protected boolean mShowCasinoHeader;

  @Bindable
  protected boolean mShowCisRegulatoryHeader;

  @Bindable
  protected boolean mShowNavbar;

  /**
   * Assigns every view field once; the subclass supplies them in the order of this parameter list.
   */
  protected FragmentMainWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount, CasinoInSportHeaderView casinoInSportHeaderView, CasinoInSportRegulatoryHeaderView cisRhvRegulatoryHeader, WebView webView, WebView casinoWebView, NavBarView navBarView, FrameLayout videoFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.casinoInSportHeaderView = casinoInSportHeaderView;
    this.cisRhvRegulatoryHeader = cisRhvRegulatoryHeader;
    this.webView = webView;
    this.casinoWebView = casinoWebView;
    this.navBarView = navBarView;
    this.videoFrame = videoFrame;
  }

  public abstract void setShowCasinoHeader(boolean showCasinoHeader);

  public boolean getShowCasinoHeader() {
    return mShowCasinoHeader;
  }

  public abstract void setShowCisRegulatoryHeader(boolean showCisRegulatoryHeader);

  public boolean getShowCisRegulatoryHeader() {
    return mShowCisRegulatoryHeader;
  }

  public abstract void setShowNavbar(boolean showNavbar);

  public boolean getShowNavbar() {
    return mShowNavbar;
  }

  @NonNull
  public static FragmentMainWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainWebViewBinding>inflateInternal(inflater, R.layout.fragment_main_web_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and does not attach the result.
    return ViewDataBinding.<FragmentMainWebViewBinding>inflateInternal(inflater, R.layout.fragment_main_web_view, null, false, component);
  }

  public static FragmentMainWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainWebViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_main_web_view.
    return (FragmentMainWebViewBinding)bind(component, view, R.layout.fragment_main_web_view);
  }
}
