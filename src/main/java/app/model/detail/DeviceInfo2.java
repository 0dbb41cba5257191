/*
 * Abstract description of a device (manufacturer, model, OS version, API level and Android id),
 * filled through a Builder whose setters return the builder for chaining.
 */
package app.model.detail;

/**
 * The device an event comes from; DeviceDetail is its value implementation.
 */
public abstract class DeviceInfo2 {
    public abstract String getDeviceManufacturer();

    public abstract String getDeviceModel();

    public abstract String getOsVersion();

    public abstract int getOsApiLevel();

    public abstract String getAndroidId();

    /**
     * Hands out a fresh DeviceDetail.Builder, the concrete type behind build().
     */
    public static Builder builder() {
        return new DeviceDetail.Builder();
    }

    public abstract static class Builder {
        public abstract Builder setDeviceManufacturer(String value);

        public abstract Builder setDeviceModel(String value);

        public abstract Builder setOsVersion(String value);

        public abstract Builder setOsApiLevel(int value);

        public abstract Builder setAndroidId(String value);

        public abstract DeviceInfo2 build();
    }
}
