/*
 * Immutable record of the platform name, SDK version string and version code. It can be made only
 * through its nested Builder, since the constructor is private.
 */
package app.model.detail;

/**
 * The SDK's platform name and version, sent with every event.
 */
public final class SdkInfo {
    private final String platform;
    private final String sdkVersion;
    private final int sdkVersionCode;

    private SdkInfo(String platform, String sdkVersion, int sdkVersionCode) {
        this.platform = platform;
        this.sdkVersion = sdkVersion;
        this.sdkVersionCode = sdkVersionCode;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getPlatform() {
        return platform;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    public static final class Builder {
        /**
         * Unset fields keep these defaults: platform stays "android", and sdkVersionCode stays 0
         * as an int field with no initializer.
         */
        private String platform = "android";
        private String sdkVersion = "";
        private int sdkVersionCode;

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setSdkVersionCode(int sdkVersionCode) {
            this.sdkVersionCode = sdkVersionCode;
            return this;
        }

        /**
         * Each build call creates a new SdkInfo from the builder's current values, so a builder
         * can be reused and later setter calls don't change values already built.
         */
        public SdkInfo build() {
            return new SdkInfo(platform, sdkVersion, sdkVersionCode);
        }
    }
}
