/*
 * Immutable pair of the device's default locale and time zone, both as strings, implementing
 * LocaleInfo. The Builder's setters throw on null and build throws until both values are set, so
 * an instance always holds two non-null strings.
 */
package app.model.detail;

final class DeviceSettingDetail extends LocaleInfo {

    private final String deviceDefaultLocale;
    private final String timeZone;

    @Override
    public String getDeviceDefaultLocale() {
        return deviceDefaultLocale;
    }

    @Override
    public String getTimeZone() {
        return timeZone;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LocaleInfo)) {
            return false;
        }
        LocaleInfo that = (LocaleInfo) o;
        // Both fields are dereferenced without null tests, which the builder's checks allow; the
        // other object may be any LocaleInfo and is read through its getters.
        return (this.deviceDefaultLocale.equals(that.getDeviceDefaultLocale()))
                && (this.timeZone.equals(that.getTimeZone()));
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // Same fold as the other models: multiply by 1000003, then XOR in each field's hash in
        // declaration order.
        h$ ^= this.deviceDefaultLocale.hashCode();
        h$ *= 1000003;
        h$ ^= this.timeZone.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "DeviceSettingDetailModel{"
                + "deviceDefaultLocale=" + deviceDefaultLocale
                + ", timeZone=" + timeZone
                + "}";
    }

    private DeviceSettingDetail(String deviceDefaultLocale, String timeZone) {
        this.deviceDefaultLocale = deviceDefaultLocale;
        this.timeZone = timeZone;
    }

    static final class Builder extends LocaleInfo.Builder {
        private String deviceDefaultLocale;
        private String timeZone;

        @Override
        public LocaleInfo.Builder setDeviceDefaultLocale(String deviceDefaultLocale) {
            if (deviceDefaultLocale == null) {
                throw new NullPointerException("Null deviceDefaultLocale");
            }
            this.deviceDefaultLocale = deviceDefaultLocale;
            return this;
        }

        @Override
        public LocaleInfo.Builder setTimeZone(String timeZone) {
            if (timeZone == null) {
                throw new NullPointerException("Null timeZone");
            }
            this.timeZone = timeZone;
            return this;
        }

        @Override
        public LocaleInfo build() {
            // Example: if setTimeZone was never called, build throws "Missing required properties:
            // timeZone"; if neither setter was called, both names appear, in field order.
            String missing = "";
            if (this.deviceDefaultLocale == null) {
                missing += " deviceDefaultLocale";
            }
            if (this.timeZone == null) {
                missing += " timeZone";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new DeviceSettingDetail(this.deviceDefaultLocale, this.timeZone);
        }
    }

}
