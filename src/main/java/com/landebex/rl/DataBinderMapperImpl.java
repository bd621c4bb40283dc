/*
 * Resolves a layout resource id and an inflated root view into the matching binding class for the
 * layouts of this package, and answers the reverse lookups that data binding asks a mapper for.
 * getDataBinder turns an R.layout id into a small local code through INTERNAL_LAYOUT_ID_LOOKUP,
 * then accepts the root only if its tag equals the layout's "layout/<name>_0" string before
 * building the binding. getLayoutId goes the other way, from that tag string to the resource id,
 * through InnerLayoutIdLookup, and convertBrIdToString turns BR ids back into variable names
 * through InnerBrLookup. collectDependencies adds the base adapters mapper, so layouts and ids
 * this class does not know about are left to it.
 */
package com.landebex.rl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.landebex.rl.databinding.ActivityMainBindingImpl;
import com.landebex.rl.databinding.CashierPopupBindingImpl;
import com.landebex.rl.databinding.CasinoInSportRegulatoryHeaderBindingImpl;
import com.landebex.rl.databinding.CasinoInSportsHeaderBindingImpl;
import com.landebex.rl.databinding.FragmentBiometricEnrollmentBindingImpl;
import com.landebex.rl.databinding.FragmentBiometricSettingBindingImpl;
import com.landebex.rl.databinding.FragmentLoadingScreenBindingImpl;
import com.landebex.rl.databinding.FragmentMainWebViewBindingImpl;
import com.landebex.rl.databinding.FragmentOfflineScreenBindingImpl;
import com.landebex.rl.databinding.NavDrawerItemBindingImpl;
import com.landebex.rl.databinding.NavbarButtonBindingImpl;
import com.landebex.rl.databinding.NavbarViewBindingImpl;
import com.landebex.rl.databinding.OnboardingLastPageBindingImpl;
import com.landebex.rl.databinding.OnboardingLastPageMrGreenBindingImpl;
import com.landebex.rl.databinding.OnboardingPageBindingImpl;
import com.landebex.rl.databinding.OnboardingPageMrGreenBindingImpl;
import com.landebex.rl.databinding.RootedDeviceDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three tables must agree for each layout: the resource id to code entry, the switch case that
 * checks the tag, and the tag to resource id entry in InnerLayoutIdLookup; adding a layout means
 * adding all three.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to mean "not
   * a layout of this mapper".
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_CASHIERPOPUP = 2;

  private static final int LAYOUT_CASINOINSPORTREGULATORYHEADER = 3;

  private static final int LAYOUT_CASINOINSPORTSHEADER = 4;

  private static final int LAYOUT_FRAGMENTBIOMETRICENROLLMENT = 5;

  private static final int LAYOUT_FRAGMENTBIOMETRICSETTING = 6;

  private static final int LAYOUT_FRAGMENTLOADINGSCREEN = 7;

  private static final int LAYOUT_FRAGMENTMAINWEBVIEW = 8;

  private static final int LAYOUT_FRAGMENTOFFLINESCREEN = 9;

  private static final int LAYOUT_NAVBARBUTTON = 11;

  private static final int LAYOUT_NAVBARVIEW = 12;

  /**
   * Codes follow the order of the layout names, and "nav_drawer_item" sorts before "navbar_button"
   * because '_' precedes 'b'; that is why this one is 10 while the navbar codes are 11 and 12,
   * even though it is declared after them.
   */
  private static final int LAYOUT_NAVDRAWERITEM = 10;

  private static final int LAYOUT_ONBOARDINGLASTPAGE = 13;

  private static final int LAYOUT_ONBOARDINGLASTPAGEMRGREEN = 14;

  private static final int LAYOUT_ONBOARDINGPAGE = 15;

  private static final int LAYOUT_ONBOARDINGPAGEMRGREEN = 16;

  private static final int LAYOUT_ROOTEDDEVICEDIALOG = 17;

  /**
   * Keyed by R.layout id with the local code as value; the capacity of 17 matches one entry per
   * layout case in getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Each put pairs a resource id with its code, so a layout missing here never reaches its
    // switch case and always yields null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.cashier_popup, LAYOUT_CASHIERPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.casino_in_sport_regulatory_header, LAYOUT_CASINOINSPORTREGULATORYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.casino_in_sports_header, LAYOUT_CASINOINSPORTSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.fragment_biometric_enrollment, LAYOUT_FRAGMENTBIOMETRICENROLLMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.fragment_biometric_setting, LAYOUT_FRAGMENTBIOMETRICSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.fragment_loading_screen, LAYOUT_FRAGMENTLOADINGSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.fragment_main_web_view, LAYOUT_FRAGMENTMAINWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.fragment_offline_screen, LAYOUT_FRAGMENTOFFLINESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.nav_drawer_item, LAYOUT_NAVDRAWERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.navbar_button, LAYOUT_NAVBARBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.navbar_view, LAYOUT_NAVBARVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.onboarding_last_page, LAYOUT_ONBOARDINGLASTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.onboarding_last_page_mr_green, LAYOUT_ONBOARDINGLASTPAGEMRGREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.onboarding_page, LAYOUT_ONBOARDINGPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.onboarding_page_mr_green, LAYOUT_ONBOARDINGPAGEMRGREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landebex.rl.R.layout.rooted_device_dialog, LAYOUT_ROOTEDDEVICEDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id not in the table get returns 0, which skips the tag check and the switch and falls
    // through to return null, leaving the layout to other mappers.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag is what identifies which layout file the view came from; a root with no tag
      // cannot be matched, so it fails loudly instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case trusts the code only after an exact string match on the tag. For example
      // R.layout.cashier_popup maps to code 2, and that case builds CashierPopupBindingImpl only
      // when the tag is "layout/cashier_popup_0"; any other tag throws IllegalArgumentException
      // that names the received value.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // This string must be identical to the key used for the same layout in
          // InnerLayoutIdLookup, otherwise getLayoutId and getDataBinder disagree about the
          // layout.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_CASHIERPOPUP: {
          if ("layout/cashier_popup_0".equals(tag)) {
            return new CashierPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cashier_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_CASINOINSPORTREGULATORYHEADER: {
          if ("layout/casino_in_sport_regulatory_header_0".equals(tag)) {
            return new CasinoInSportRegulatoryHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for casino_in_sport_regulatory_header is invalid. Received: " + tag);
        }
        case  LAYOUT_CASINOINSPORTSHEADER: {
          if ("layout/casino_in_sports_header_0".equals(tag)) {
            return new CasinoInSportsHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for casino_in_sports_header is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIOMETRICENROLLMENT: {
          if ("layout/fragment_biometric_enrollment_0".equals(tag)) {
            return new FragmentBiometricEnrollmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_biometric_enrollment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIOMETRICSETTING: {
          if ("layout/fragment_biometric_setting_0".equals(tag)) {
            return new FragmentBiometricSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_biometric_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOADINGSCREEN: {
          if ("layout/fragment_loading_screen_0".equals(tag)) {
            return new FragmentLoadingScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_loading_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINWEBVIEW: {
          if ("layout/fragment_main_web_view_0".equals(tag)) {
            return new FragmentMainWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOFFLINESCREEN: {
          if ("layout/fragment_offline_screen_0".equals(tag)) {
            return new FragmentOfflineScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_offline_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVDRAWERITEM: {
          if ("layout/nav_drawer_item_0".equals(tag)) {
            return new NavDrawerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_drawer_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVBARBUTTON: {
          if ("layout/navbar_button_0".equals(tag)) {
            return new NavbarButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for navbar_button is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVBARVIEW: {
          if ("layout/navbar_view_0".equals(tag)) {
            return new NavbarViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for navbar_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGLASTPAGE: {
          if ("layout/onboarding_last_page_0".equals(tag)) {
            return new OnboardingLastPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_last_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGLASTPAGEMRGREEN: {
          if ("layout/onboarding_last_page_mr_green_0".equals(tag)) {
            return new OnboardingLastPageMrGreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_last_page_mr_green is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGPAGE: {
          if ("layout/onboarding_page_0".equals(tag)) {
            return new OnboardingPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGPAGEMRGREEN: {
          if ("layout/onboarding_page_mr_green_0".equals(tag)) {
            return new OnboardingPageMrGreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_page_mr_green is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOTEDDEVICEDIALOG: {
          if ("layout/rooted_device_dialog_0".equals(tag)) {
            return new RootedDeviceDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rooted_device_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because every case either
    // returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as an unknown tag, so callers treat 0 as "no layout".
    if (tag == null) {
      return 0;
    }
    // The map stores boxed Integers and get returns null for a missing tag, which is turned into 0
    // rather than unboxed. For example "layout/navbar_view_0" gives R.layout.navbar_view, while
    // "layout/navbar_view_1" gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id outside 0 to 12 is absent from the array and yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is returned as a dependency so that ids and layouts this class
    // answers with null or 0 can still be resolved by that mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holding the table in a nested class means it is built on the first call to convertBrIdToString
   * rather than when the outer class loads, as with any Java static nested class.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 13 matches the ids 0 through 12 declared in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      // Each name equals the BR constant that has the same number, for example 4 is
      // isBiometricChecked in both; a new BR id needs a matching put here.
      sKeys.put(0, "_all");
      sKeys.put(1, "callbacks");
      sKeys.put(2, "clickListener");
      sKeys.put(3, "eventHandlers");
      sKeys.put(4, "isBiometricChecked");
      sKeys.put(5, "isLastElement");
      sKeys.put(6, "navigationItemModel");
      sKeys.put(7, "onBoarding");
      sKeys.put(8, "property");
      sKeys.put(9, "shouldUseLottieAnimation");
      sKeys.put(10, "showCasinoHeader");
      sKeys.put(11, "showCisRegulatoryHeader");
      sKeys.put(12, "showNavbar");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder: each key is the tag that the matching case
   * accepts, and each value is the resource id that INTERNAL_LAYOUT_ID_LOOKUP maps to that case's
   * code.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 17 is one slot per layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/activity_main_0", com.landebex.rl.R.layout.activity_main);
      sKeys.put("layout/cashier_popup_0", com.landebex.rl.R.layout.cashier_popup);
      sKeys.put("layout/casino_in_sport_regulatory_header_0", com.landebex.rl.R.layout.casino_in_sport_regulatory_header);
      sKeys.put("layout/casino_in_sports_header_0", com.landebex.rl.R.layout.casino_in_sports_header);
      sKeys.put("layout/fragment_biometric_enrollment_0", com.landebex.rl.R.layout.fragment_biometric_enrollment);
      sKeys.put("layout/fragment_biometric_setting_0", com.landebex.rl.R.layout.fragment_biometric_setting);
      sKeys.put("layout/fragment_loading_screen_0", com.landebex.rl.R.layout.fragment_loading_screen);
      sKeys.put("layout/fragment_main_web_view_0", com.landebex.rl.R.layout.fragment_main_web_view);
      sKeys.put("layout/fragment_offline_screen_0", com.landebex.rl.R.layout.fragment_offline_screen);
      sKeys.put("layout/nav_drawer_item_0", com.landebex.rl.R.layout.nav_drawer_item);
      sKeys.put("layout/navbar_button_0", com.landebex.rl.R.layout.navbar_button);
      sKeys.put("layout/navbar_view_0", com.landebex.rl.R.layout.navbar_view);
      sKeys.put("layout/onboarding_last_page_0", com.landebex.rl.R.layout.onboarding_last_page);
      sKeys.put("layout/onboarding_last_page_mr_green_0", com.landebex.rl.R.layout.onboarding_last_page_mr_green);
      sKeys.put("layout/onboarding_page_0", com.landebex.rl.R.layout.onboarding_page);
      sKeys.put("layout/onboarding_page_mr_green_0", com.landebex.rl.R.layout.onboarding_page_mr_green);
      sKeys.put("layout/rooted_device_dialog_0", com.landebex.rl.R.layout.rooted_device_dialog);
    }
  }
}
