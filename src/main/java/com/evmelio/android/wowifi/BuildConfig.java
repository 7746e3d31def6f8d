package com.evmelio.android.wowifi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evmelio.android.wowifi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 380;
  public static final String VERSION_NAME = "release.v.3.5.2";
}
