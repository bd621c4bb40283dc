package com.landebex.rl;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.betapp.us";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "us";

  public static final String COUNTRY_CODE = "US";

  public static final String LANG = "en";

  public static final String ROOT_URL = "https://www.betapp.example";

  public static final boolean MULTI_LANGUAGE_SUPPORT = false;

  public static final String CASINO_IN_SPORT_URL = "https://casino.betapp.example/cis";

  public static final int VERSION_CODE = 96;

  public static final String VERSION_NAME = "5.8.6";
}
