package com.galrifen.imissu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.galrifen.imissu";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "2.10";
  public static final String REMOTE_CONF_URL = "https://config.example/imissu/imissu-2.0.bs";
  public static final String REMOTE_PP_URL = "http://policy.example/privacy_policy.html";
  public static final String IRONSOURCE_APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
  public static final String SKU_PRO_INAPP = "miss_u_premium";
}
