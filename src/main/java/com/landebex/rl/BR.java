/*
 * Integer ids for the bindable variable names used by the layouts' bindings; the same
 * number-to-name pairs appear in the mapper's reverse lookup, so the two must stay in step.
 */
package com.landebex.rl;

public class BR {
  public static final int _all = 0;

  public static final int callbacks = 1;

  public static final int clickListener = 2;

  public static final int eventHandlers = 3;

  public static final int isBiometricChecked = 4;

  public static final int isLastElement = 5;

  public static final int navigationItemModel = 6;

  public static final int onBoarding = 7;

  public static final int property = 8;

  public static final int shouldUseLottieAnimation = 9;

  public static final int showCasinoHeader = 10;

  public static final int showCisRegulatoryHeader = 11;

  public static final int showNavbar = 12;
}
