/*
 * Immutable aggregate describing the client, implementing ClientInfo: application, device, SDK and
 * locale details, an optional primary email, and a notifications flag. Its Builder throws on null
 * in every setter except the email one. build lists every required part still unset before
 * refusing to build. Equality and hashing delegate to the nested models, so two instances match
 * only when each part matches under its own equals.
 */
package app.model.detail;

final class PlatformInformationDetail extends ClientInfo {

    /**
     * Required; the builder rejects null both when this is set and again in build.
     */
    private final ApplicationDetail applicationDetail;
    /**
     * Typed by the DeviceInfo2 abstraction, so any implementation of it, such as DeviceDetail, can
     * be stored.
     */
    private final DeviceInfo2 deviceDetail;
    private final SdkInfo sdkDetail;
    private final LocaleInfo deviceSettingDetail;
    /**
     * The only optional member; it may be null.
     */
    private final String primaryEmailId;
    /**
     * A boxed Boolean, but required: the builder never lets it be null.
     */
    private final Boolean notificationsEnabled;

    @Override
    public ApplicationDetail getApplicationDetail() {
        return applicationDetail;
    }

    @Override
    public DeviceInfo2 getDeviceDetail() {
        return deviceDetail;
    }

    @Override
    public SdkInfo getSdkDetail() {
        return sdkDetail;
    }

    @Override
    public LocaleInfo getDeviceSettingDetail() {
        return deviceSettingDetail;
    }

    @Override
    public String getPrimaryEmailId() {
        return primaryEmailId;
    }

    @Override
    public Boolean getNotificationsEnabled() {
        return notificationsEnabled;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ClientInfo)) {
            return false;
        }
        ClientInfo that = (ClientInfo) o;
        // The four nested details and notificationsEnabled are dereferenced directly, relying on
        // the builder's non-null rule; the email is the only field compared in a null-safe way.
        // Each nested equals applies its own rules; for example, DeviceDetail treats a null
        // Android ID as equal only to null.
        return (this.applicationDetail.equals(that.getApplicationDetail()))
                && (this.deviceDetail.equals(that.getDeviceDetail()))
                && (this.sdkDetail.equals(that.getSdkDetail()))
                && (this.deviceSettingDetail.equals(that.getDeviceSettingDetail()))
                && (this.primaryEmailId == null ? that.getPrimaryEmailId()
                == null : this.primaryEmailId.equals(that.getPrimaryEmailId()))
                && (this.notificationsEnabled.equals(that.getNotificationsEnabled()));
    }

    @Override
    public int hashCode() {
        // Each part's hashCode is folded in by the multiply-by-1000003-then-XOR step, in field
        // order, so a change in any nested model changes this hash too; a null email contributes
        // 0.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.applicationDetail.hashCode();
        h$ *= 1000003;
        h$ ^= this.deviceDetail.hashCode();
        h$ *= 1000003;
        h$ ^= this.sdkDetail.hashCode();
        h$ *= 1000003;
        h$ ^= this.deviceSettingDetail.hashCode();
        h$ *= 1000003;
        h$ ^= (primaryEmailId == null) ? 0 : this.primaryEmailId.hashCode();
        h$ *= 1000003;
        h$ ^= this.notificationsEnabled.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        // Nested models print through their own toString, so the output contains their labelled
        // forms inline.
        return "PlatformInformationDetailModel{"
                + "applicationDetailModel=" + applicationDetail
                + ", deviceDetailModel=" + deviceDetail
                + ", sdkDetailModel=" + sdkDetail
                + ", deviceSettingDetailModel=" + deviceSettingDetail
                + ", primaryEmailID=" + primaryEmailId
                + ", notificationsEnabled=" + notificationsEnabled
                + "}";
    }

    private PlatformInformationDetail(ApplicationDetail applicationDetail, DeviceInfo2 deviceDetail,
                                      SdkInfo sdkDetail, LocaleInfo deviceSettingDetail, String primaryEmailId,
                                      Boolean notificationsEnabled) {
        this.applicationDetail = applicationDetail;
        this.deviceDetail = deviceDetail;
        this.sdkDetail = sdkDetail;
        this.deviceSettingDetail = deviceSettingDetail;
        this.primaryEmailId = primaryEmailId;
        this.notificationsEnabled = notificationsEnabled;
    }

    static final class Builder extends ClientInfo.Builder {
        private ApplicationDetail applicationDetail;
        private DeviceInfo2 deviceDetail;
        private SdkInfo sdkDetail;
        private LocaleInfo deviceSettingDetail;
        private String primaryEmailId;
        private Boolean notificationsEnabled;

        @Override
        public ClientInfo.Builder setApplicationDetail(ApplicationDetail applicationDetail) {
            // The messages use names ending in Model rather than the field names, both here and in
            // build.
            if (applicationDetail == null) {
                throw new NullPointerException("Null applicationDetailModel");
            }
            this.applicationDetail = applicationDetail;
            return this;
        }

        @Override
        public ClientInfo.Builder setDeviceDetail(DeviceInfo2 deviceDetail) {
            if (deviceDetail == null) {
                throw new NullPointerException("Null deviceDetailModel");
            }
            this.deviceDetail = deviceDetail;
            return this;
        }

        @Override
        public ClientInfo.Builder setSdkDetail(SdkInfo sdkDetail) {
            if (sdkDetail == null) {
                throw new NullPointerException("Null sdkDetailModel");
            }
            this.sdkDetail = sdkDetail;
            return this;
        }

        @Override
        public ClientInfo.Builder setDeviceSettingDetail(LocaleInfo deviceSettingDetail) {
            if (deviceSettingDetail == null) {
                throw new NullPointerException("Null deviceSettingDetailModel");
            }
            this.deviceSettingDetail = deviceSettingDetail;
            return this;
        }

        @Override
        public ClientInfo.Builder setPrimaryEmailId(String primaryEmailID) {
            this.primaryEmailId = primaryEmailID;
            return this;
        }

        @Override
        public ClientInfo.Builder setNotificationsEnabled(Boolean notificationsEnabled) {
            if (notificationsEnabled == null) {
                throw new NullPointerException("Null notificationsEnabled");
            }
            this.notificationsEnabled = notificationsEnabled;
            return this;
        }

        @Override
        public ClientInfo build() {
            // Required parts are checked in declaration order, and all missing names are gathered
            // into one message. Example: a builder given only the application and device details
            // throws "Missing required properties: sdkDetailModel deviceSettingDetailModel
            // notificationsEnabled".
            String missing = "";
            if (this.applicationDetail == null) {
                missing += " applicationDetailModel";
            }
            if (this.deviceDetail == null) {
                missing += " deviceDetailModel";
            }
            if (this.sdkDetail == null) {
                missing += " sdkDetailModel";
            }
            if (this.deviceSettingDetail == null) {
                missing += " deviceSettingDetailModel";
            }
            if (this.notificationsEnabled == null) {
                missing += " notificationsEnabled";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // By this point every part except the email has passed both the setter and the build
            // null checks.
            return new PlatformInformationDetail(this.applicationDetail, this.deviceDetail, this.sdkDetail,
                    this.deviceSettingDetail, this.primaryEmailId, this.notificationsEnabled);
        }
    }

}
