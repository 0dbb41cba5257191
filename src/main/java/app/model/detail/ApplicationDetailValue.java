/*
 * Immutable implementation of ApplicationDetail holding a version name and a version code, either
 * of which may be null. Its Builder only stores what it is given, and build copies those values
 * through the private constructor, so every instance comes from that builder.
 */
package app.model.detail;

final class ApplicationDetailValue extends ApplicationDetail {
    private final String versionName;
    private final String versionCode;

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public String getVersionCode() {
        return versionCode;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through getters against any ApplicationDetail, not only this class, and treats
        // two nulls as equal.
        if (!(o instanceof ApplicationDetail)) {
            return false;
        }
        ApplicationDetail that = (ApplicationDetail) o;
        return (this.versionName == null ? that.getVersionName() == null : this.versionName.equals(that
                .getVersionName()))
                && (this.versionCode == null ? that.getVersionCode() == null : this.versionCode.equals(that
                .getVersionCode()));
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying by 1000003 and then XORing its hash, with null
        // counting as 0; with both fields null the result is 1000003 * 1000003 wrapped to int,
        // which is -721379959.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (versionName == null) ? 0 : this.versionName.hashCode();
        h$ *= 1000003;
        h$ ^= (versionCode == null) ? 0 : this.versionCode.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "ApplicationDetailModel{"
                + "versionName=" + versionName
                + ", versionCode=" + versionCode
                + "}";
    }

    private ApplicationDetailValue(String versionName, String versionCode) {
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    static final class Builder extends ApplicationDetail.Builder {
        private String versionName;
        private String versionCode;

        @Override
        public ApplicationDetail.Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        @Override
        public ApplicationDetail.Builder setVersionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        /**
         * There is no required-field check here: unset fields simply stay null.
         */
        @Override
        public ApplicationDetail build() {
            return new ApplicationDetailValue(this.versionName, this.versionCode);
        }
    }

}
