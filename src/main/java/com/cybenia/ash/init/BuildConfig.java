package com.cybenia.ash.init;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vendor.mc3";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 2007701;
  public static final String VERSION_NAME = "2.077";
  public static final boolean ENABLED = true;
}
