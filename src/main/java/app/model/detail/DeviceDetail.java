/*
 * Immutable device description implementing DeviceInfo2: manufacturer, model, OS version, API
 * level and an optional Android ID. Its Builder rejects null in the three required string setters
 * at the moment they are called. build then refuses to create an instance until manufacturer,
 * model, OS version and API level have all been set. Because the constructor is private and only
 * build calls it, those four fields are never null in an instance, which equals and hashCode rely
 * on.
 */
package app.model.detail;

final class DeviceDetail extends DeviceInfo2 {

    private final String deviceManufacturer;
    private final String deviceModel;
    private final String osVersion;
    private final int osApiLevel;
    /**
     * The only optional field; it may be null.
     */
    private final String androidId;

    @Override
    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    @Override
    public String getDeviceModel() {
        return deviceModel;
    }

    @Override
    public String getOsVersion() {
        return osVersion;
    }

    @Override
    public int getOsApiLevel() {
        return osApiLevel;
    }

    @Override
    public String getAndroidId() {
        return androidId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality is tested against any DeviceInfo2 through its getters. Only androidId needs a
        // null test, because the builder guarantees that the other fields of this object are set.
        if (!(o instanceof DeviceInfo2)) {
            return false;
        }
        DeviceInfo2 that = (DeviceInfo2) o;
        return (this.deviceManufacturer.equals(that.getDeviceManufacturer()))
                && (this.deviceModel.equals(that.getDeviceModel()))
                && (this.osVersion.equals(that.getOsVersion()))
                && (this.osApiLevel == that.getOsApiLevel())
                && (this.androidId == null ? that.getAndroidId() == null : this.androidId.equals(that.getAndroidId()));
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.deviceManufacturer.hashCode();
        h$ *= 1000003;
        h$ ^= this.deviceModel.hashCode();
        h$ *= 1000003;
        h$ ^= this.osVersion.hashCode();
        h$ *= 1000003;
        // The int API level is XORed in directly as its own hash.
        h$ ^= this.osApiLevel;
        h$ *= 1000003;
        h$ ^= (androidId == null) ? 0 : this.androidId.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        // The labels here (OSVersion, OSAPILevel, androidID) differ in case from the field names.
        return "DeviceDetailModel{"
                + "deviceManufacturer=" + deviceManufacturer
                + ", deviceModel=" + deviceModel
                + ", OSVersion=" + osVersion
                + ", OSAPILevel=" + osApiLevel
                + ", androidID=" + androidId
                + "}";
    }

    private DeviceDetail(String deviceManufacturer, String deviceModel, String OSVersion, int OSAPILevel,
                         String androidID) {
        this.deviceManufacturer = deviceManufacturer;
        this.deviceModel = deviceModel;
        this.osVersion = OSVersion;
        this.osApiLevel = OSAPILevel;
        this.androidId = androidID;
    }

    static final class Builder extends DeviceInfo2.Builder {
        private String deviceManufacturer;
        private String deviceModel;
        private String osVersion;
        /**
         * Boxed so that build can tell an API level that was never set (null) apart from a level
         * of 0.
         */
        private Integer osApiLevel;
        private String androidId;

        @Override
        public DeviceInfo2.Builder setDeviceManufacturer(String deviceManufacturer) {
            // Null is rejected here, at set time, rather than being left for build to report.
            if (deviceManufacturer == null) {
                throw new NullPointerException("Null deviceManufacturer");
            }
            this.deviceManufacturer = deviceManufacturer;
            return this;
        }

        @Override
        public DeviceInfo2.Builder setDeviceModel(String deviceModel) {
            if (deviceModel == null) {
                throw new NullPointerException("Null deviceModel");
            }
            this.deviceModel = deviceModel;
            return this;
        }

        @Override
        public DeviceInfo2.Builder setOsVersion(String OSVersion) {
            if (OSVersion == null) {
                throw new NullPointerException("Null OSVersion");
            }
            this.osVersion = OSVersion;
            return this;
        }

        @Override
        public DeviceInfo2.Builder setOsApiLevel(int OSAPILevel) {
            this.osApiLevel = OSAPILevel;
            return this;
        }

        @Override
        public DeviceInfo2.Builder setAndroidId(String androidID) {
            // Accepts null, matching the optional field.
            this.androidId = androidID;
            return this;
        }

        @Override
        public DeviceInfo2 build() {
            // The names of all unset required fields are collected before failing, so one
            // exception lists them together. Example: with only the manufacturer and OS version
            // set, the message is "Missing required properties: deviceModel OSAPILevel".
            String missing = "";
            if (this.deviceManufacturer == null) {
                missing += " deviceManufacturer";
            }
            if (this.deviceModel == null) {
                missing += " deviceModel";
            }
            if (this.osVersion == null) {
                missing += " OSVersion";
            }
            if (this.osApiLevel == null) {
                missing += " OSAPILevel";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // osApiLevel is unboxed to int here; the check above ensures it is not null.
            return new DeviceDetail(this.deviceManufacturer, this.deviceModel, this.osVersion, this.osApiLevel,
                    this.androidId);
        }
    }

}
