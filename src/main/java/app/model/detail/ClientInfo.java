/*
 * Describes the client an event comes from as an abstract value, with getters for application,
 * device, SDK and locale details, the primary email and the notification setting. builder()
 * returns a PlatformInformationDetail.Builder, so build() yields whatever that class makes.
 */
package app.model.detail;

/**
 * What the SDK knows of the app, device, SDK and locale; PlatformInformationDetail is its value implementation.
 */
public abstract class ClientInfo {
    public abstract ApplicationDetail getApplicationDetail();

    public abstract DeviceInfo2 getDeviceDetail();

    public abstract SdkInfo getSdkDetail();

    public abstract LocaleInfo getDeviceSettingDetail();

    public abstract String getPrimaryEmailId();

    public abstract Boolean getNotificationsEnabled();

    /**
     * Each call returns a new builder, so builders are not shared between values.
     */
    public static Builder builder() {
        return new PlatformInformationDetail.Builder();
    }

    public abstract static class Builder {
        public abstract Builder setApplicationDetail(ApplicationDetail value);

        public abstract Builder setDeviceDetail(DeviceInfo2 value);

        public abstract Builder setSdkDetail(SdkInfo value);

        public abstract Builder setDeviceSettingDetail(LocaleInfo value);

        public abstract Builder setPrimaryEmailId(String value);

        public abstract Builder setNotificationsEnabled(Boolean value);

        public abstract ClientInfo build();
    }
}
