package app.model.detail;

import com.google.auto.value.AutoValue;

/**
 * Immutable pair of version name and version code. Both are strings, and both may be null.
 */
@AutoValue
public abstract class ApplicationDetail {

    public abstract String getVersionName();

    public abstract String getVersionCode();

    /**
     * Returns a fresh builder. Unset fields build as null rather than failing.
     */
    public static Builder builder() {
        return new ApplicationDetailValue.Builder();
    }

    /**
     * Builder for {@link ApplicationDetail}.
     */
    public abstract static class Builder {

        /**
         * Sets the version name of application.
         *
         * @param versionId the version name of application
         * @return a reference to this
         */
        public abstract Builder setVersionName(String versionId);

        /**
         * Sets the version code of application.
         *
         * @param versionCode the version code of application
         * @return a reference to this
         */
        public abstract Builder setVersionCode(String versionCode);


        /**
         * Creates new {@link ApplicationDetail} instance.
         *
         * @return created {@link ApplicationDetail}
         */
        public abstract ApplicationDetail build();

    }
}
