/*
 * Declares the binding for the rooted_device_dialog layout, exposing its title text, message text
 * and close button as public final views, with no bindable variables. inflate builds the dialog
 * view from that layout resource, and bind wraps a view already inflated from it. The overloads
 * without a component pass DataBindingUtil's default component. With no variables to bind, callers
 * set text and click handling directly on the exposed views.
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

public abstract class RootedDeviceDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView rootEmulatorDialogTitle;

  @NonNull
  public final TextView rootEmulatorDialogText;

  @NonNull
  public final Button closeButton;

  /**
   * Receives the three views located by a concrete subclass; because they are final, the
   * references cannot be swapped after construction.
   */
  protected RootedDeviceDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView rootEmulatorDialogTitle, TextView rootEmulatorDialogText, Button closeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootEmulatorDialogTitle = rootEmulatorDialogTitle;
    this.rootEmulatorDialogText = rootEmulatorDialogText;
    this.closeButton = closeButton;
  }

  @NonNull
  public static RootedDeviceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RootedDeviceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root supplies only layout parameters and the caller must add the
    // view; with true, the view is added to root.
    return ViewDataBinding.<RootedDeviceDialogBinding>inflateInternal(inflater, R.layout.rooted_device_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RootedDeviceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RootedDeviceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the returned root has no layout parameters from a container
    // until it is attached.
    return ViewDataBinding.<RootedDeviceDialogBinding>inflateInternal(inflater, R.layout.rooted_device_dialog, null, false, component);
  }

  public static RootedDeviceDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RootedDeviceDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of the rooted_device_dialog layout, because the result is cast to
    // this type.
    return (RootedDeviceDialogBinding)bind(component, view, R.layout.rooted_device_dialog);
  }
}
