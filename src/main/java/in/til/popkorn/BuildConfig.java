package in.til.popkorn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "in.til.popkorn";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "preKitkat";
    public static final int VERSION_CODE = 31;
    public static final String VERSION_NAME = "2.2.1";
}
