package com.jaltatix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jaltatix";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "PTT4U";
  public static final int VERSION_CODE = 10004;
  public static final String VERSION_NAME = "10.0.4";
  public static final Integer ChildVersionType = 0;
  public static final Boolean IsCN = true;
  public static final Boolean SupportCar = false;
  public static final Integer VersionType = 40;
}
