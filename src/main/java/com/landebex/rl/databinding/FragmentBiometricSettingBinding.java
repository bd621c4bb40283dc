/*
 * Declares the view fields and bindable state for the biometric setting layout, plus static
 * factories that inflate or bind that layout. The factories go through ViewDataBinding, which
 * returns the concrete subclass. That subclass implements the two abstract setters, and the
 * getters here return the protected fields it writes. Callers reach the views through public final
 * fields assigned once in the constructor.
 */
package com.landebex.rl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.landebex.rl.R;
import com.landebex.rl.fragments.BiometricSettingCallbacks;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class FragmentBiometricSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView txtBiometricSettingTittle;

  @NonNull
  public final TextView txtBiometricSettingText;

  @NonNull
  public final TextView txtBiometricSettingButtonText;

  @NonNull
  public final SwitchCompat biometricToggle;

  /**
   * Held here so getCallbacks can return it; the subclass's setCallbacks writes it and raises the
   * change notification.
   */
  @Bindable
  protected BiometricSettingCallbacks mCallbacks;

  /**
   * Stays false until setIsBiometricChecked is called; the subclass copies it onto the switch
   * during binding.
   */
  @Bindable
  protected boolean mIsBiometricChecked;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the implementation
   * passes 0.
   */
  protected FragmentBiometricSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeButton, TextView txtBiometricSettingTittle, TextView txtBiometricSettingText, TextView txtBiometricSettingButtonText, SwitchCompat biometricToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.txtBiometricSettingTittle = txtBiometricSettingTittle;
    this.txtBiometricSettingText = txtBiometricSettingText;
    this.txtBiometricSettingButtonText = txtBiometricSettingButtonText;
    this.biometricToggle = biometricToggle;
  }

  public abstract void setCallbacks(@Nullable BiometricSettingCallbacks callbacks);

  @Nullable
  public BiometricSettingCallbacks getCallbacks() {
    return mCallbacks;
  }

  public abstract void setIsBiometricChecked(boolean isBiometricChecked);

  public boolean getIsBiometricChecked() {
    return mIsBiometricChecked;
  }

  @NonNull
  public static FragmentBiometricSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component. When attachToRoot is false, root is not
    // given the inflated view as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBiometricSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBiometricSettingBinding>inflateInternal(inflater, R.layout.fragment_biometric_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBiometricSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBiometricSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and does not attach the result.
    return ViewDataBinding.<FragmentBiometricSettingBinding>inflateInternal(inflater, R.layout.fragment_biometric_setting, null, false, component);
  }

  public static FragmentBiometricSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBiometricSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_biometric_setting. bind looks up or
    // creates the binding for that layout id.
    return (FragmentBiometricSettingBinding)bind(component, view, R.layout.fragment_biometric_setting);
  }
}
