package com.calvivio.shuowan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calvivio.shuowan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gw01";
  public static final int VERSION_CODE = 20191204;
  public static final String VERSION_NAME = "5.1.2";
}
