package com.garrolin.router;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garrolin.routeraccelerator";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencent";
  public static final int VERSION_CODE = 30501;
  public static final String VERSION_NAME = "3.5.1";
  public static final boolean IS_TEST = false;
  public static final String TEST_CONFIG_URL = "https://configpatch7.router-vendor.example/";
  public static final String TEST_MS_URL = "https://ms.router-vendor.example/";
  public static final String TEST_ROUTER_URL = "https://router.router-vendor.example/";
  public static final String SPID = "router_android";
  public static final String CHANNEL = "tencent";
  public static final int SALE_ID = 308311739;
}
