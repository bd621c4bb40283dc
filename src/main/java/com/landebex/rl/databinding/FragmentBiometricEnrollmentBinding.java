/*
 * Typed handle on fragment_biometric_enrollment. It exposes eight views: a close ImageView, title
 * and description texts, an enable Button, and a terms text with an arrow and a content text. It
 * also holds one bindable variable of type BiometricOptionCallbacks, which the subclass sets
 * through setCallbacks and getCallbacks returns. The static inflate and bind methods create or
 * attach instances through ViewDataBinding.
 */
package com.landebex.rl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.landebex.rl.R;
import com.landebex.rl.fragments.BiometricOptionCallbacks;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class FragmentBiometricEnrollmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView txtBiometricLoginTitle;

  @NonNull
  public final TextView txtBiometricEnrollmentDesc;

  @NonNull
  public final TextView txtBiometricEnrollmentDescMore;

  @NonNull
  public final Button enableButton;

  @NonNull
  public final TextView tcText;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView tcContent;

  @Bindable
  protected BiometricOptionCallbacks mCallbacks;

  /**
   * The eight views are stored here. mCallbacks is not touched and stays null until assigned.
   */
  protected FragmentBiometricEnrollmentBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeButton, TextView txtBiometricLoginTitle, TextView txtBiometricEnrollmentDesc, TextView txtBiometricEnrollmentDescMore, Button enableButton, TextView tcText, ImageView arrow, TextView tcContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.txtBiometricLoginTitle = txtBiometricLoginTitle;
    this.txtBiometricEnrollmentDesc = txtBiometricEnrollmentDesc;
    this.txtBiometricEnrollmentDescMore = txtBiometricEnrollmentDescMore;
    this.enableButton = enableButton;
    this.tcText = tcText;
    this.arrow = arrow;
    this.tcContent = tcContent;
  }

  /**
   * Abstract, so the subclass decides how the value is stored. Null is accepted, as the annotation
   * says. Because getCallbacks reads mCallbacks, an implementation must assign that field for the
   * getter to see the new value.
   */
  public abstract void setCallbacks(@Nullable BiometricOptionCallbacks callbacks);

  @Nullable
  public BiometricOptionCallbacks getCallbacks() {
    return mCallbacks;
  }

  @NonNull
  public static FragmentBiometricEnrollmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The forms without a component pass DataBindingUtil's default component, which is null unless
    // one was set, to the deprecated overloads.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBiometricEnrollmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBiometricEnrollmentBinding>inflateInternal(inflater, R.layout.fragment_biometric_enrollment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBiometricEnrollmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBiometricEnrollmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentBiometricEnrollmentBinding>inflateInternal(inflater, R.layout.fragment_biometric_enrollment, null, false, component);
  }

  public static FragmentBiometricEnrollmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBiometricEnrollmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a tree inflated from this layout, since the lookup and the cast go by its
    // layout id.
    return (FragmentBiometricEnrollmentBinding)bind(component, view, R.layout.fragment_biometric_enrollment);
  }
}
