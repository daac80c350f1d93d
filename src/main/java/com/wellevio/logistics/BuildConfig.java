package com.wellevio.logistics;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.wellevio.logisticssj";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "2.0.2";
  public static final String VERSION_API = "1";
  public static final String BASE_URL = "https://service.example/";
  public static final String BASE_URL_H5 = "https://service.example/";
  public static final String BUILD_TYPE_SOUCHE = "prod";
  public static final boolean JPUSH_LOG_ENABLE = false;
  public static final boolean UMENG_LOG_ENABLE = false;
  public static final boolean MOBCLICK_AGENT_ENABLE = true;
}
