package in.slike.player.v3;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "in.slike.player.v3";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = "2024-10-25 02:55:07 pm";
  public static final int VERSION_CODE = 286;
  public static final String VERSION_NAME = "6.15.1";
}
