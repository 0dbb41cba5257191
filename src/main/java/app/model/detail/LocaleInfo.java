package app.model.detail;

/**
 * The device's locale and time zone; DeviceSettingDetail is its value implementation.
 */
public abstract class LocaleInfo {
    public abstract String getDeviceDefaultLocale();

    public abstract String getTimeZone();

    public static Builder builder() {
        return new DeviceSettingDetail.Builder();
    }

    public abstract static class Builder {
        public abstract Builder setDeviceDefaultLocale(String value);

        public abstract Builder setTimeZone(String value);

        public abstract LocaleInfo build();
    }
}
