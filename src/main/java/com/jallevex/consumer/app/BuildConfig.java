package com.jallevex.consumer.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jallevex.consumer.app";
  public static final String BUILD_TYPE = "production";
  public static final String VERSION_NAME = "1.2";
  public static final int VERSION_CODE = 1745;
  public static final String[] DEFAULT_PEER_SERVERS = {"https://merchant.example", "https://merchant.us1.example"};
  public static final boolean RECOMMEND = BuildConfig.DEBUG || false;
  public static final boolean USE_NEW_LOCATION_API = BuildConfig.DEBUG || false;
  public static final boolean PRODUCTION = true;
}
