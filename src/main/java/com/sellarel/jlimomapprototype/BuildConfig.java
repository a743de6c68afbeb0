package com.sellarel.jlimomapprototype;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.flashdiscoverytaxi.mobile.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flashdiscoverytaxi";
  public static final int VERSION_CODE = 466;
  public static final String VERSION_NAME = "11.001.536";
}
