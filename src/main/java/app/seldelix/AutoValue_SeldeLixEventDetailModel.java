/*
 * Provides the immutable SeldeLixEventDetailModel value, reachable only through its nested Builder
 * because the constructor is private. The Builder keeps each property in a nullable slot and
 * rejects null for required strings and createdAt at set time. Its build method lists every unset
 * required property in one IllegalStateException before calling the constructor. Of the thirteen
 * properties only userId and properties may be null, so equals, hashCode and toString treat just
 * those two null-safely. build reads its slots without clearing them, so one builder can produce
 * several equal values.
 */
package app.seldelix;

import java.util.Map;

final class AutoValue_SeldeLixEventDetailModel extends SeldeLixEventDetailModel {
    private final String projectId;
    private final String userUuid;
    private final String name;
    private final String eventType;
    private final boolean isBackgroundEvent;
    private final String userId;
    private final Map<String, Object> properties;
    private final String platform;
    private final String SDKVersion;
    private final int SDKBuild;
    private final String insertID;
    private final String sessionID;
    /**
     * Boxed, yet never null in a built value, so equals and hashCode call its methods directly.
     */
    private final Long createdAt;

    /**
     * No checks here: Builder.build has already confirmed every required value is non-null before
     * calling, which also makes unboxing its Boolean and Integer slots into these primitives safe.
     */
    private AutoValue_SeldeLixEventDetailModel(String projectId, String userUuid, String name, String eventType, boolean isBackgroundEvent, String userId, Map<String, Object> properties, String platform, String SDKVersion, int SDKBuild, String insertID, String sessionID, Long createdAt) {
        this.projectId = projectId;
        this.userUuid = userUuid;
        this.name = name;
        this.eventType = eventType;
        this.isBackgroundEvent = isBackgroundEvent;
        this.userId = userId;
        this.properties = properties;
        this.platform = platform;
        this.SDKVersion = SDKVersion;
        this.SDKBuild = SDKBuild;
        this.insertID = insertID;
        this.sessionID = sessionID;
        this.createdAt = createdAt;
    }

    @Override
    public Long getCreatedAt() {
        return createdAt;
    }

    @Override
    public String getEventType() {
        return eventType;
    }

    @Override
    public String getInsertId() {
        return insertID;
    }

    @Override
    public boolean isBackgroundEvent() {
        return isBackgroundEvent;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    @Override
    public String getProjectId() {
        return projectId;
    }

    @Override
    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    public int getSdkBuild() {
        return SDKBuild;
    }

    @Override
    public String getSdkVersion() {
        return SDKVersion;
    }

    @Override
    public String getSessionId() {
        return sessionID;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getUserUuid() {
        return userUuid;
    }

    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof SeldeLixEventDetailModel) {
            SeldeLixEventDetailModel other = (SeldeLixEventDetailModel) obj;
            // Required properties are compared with equals directly since they cannot be null
            // here, userId and properties null-safely, and the flag and build number with ==; the
            // && chain stops at the first mismatch. The other side is read through getters, so any
            // SeldeLixEventDetailModel implementation can compare equal.
            if (!(getProjectId().equals(other.getProjectId()) && getUserUuid().equals(other.getUserUuid()) && getName().equals(other.getName()) && getEventType().equals(other.getEventType()) && isBackgroundEvent() == other.isBackgroundEvent() && (this.userId != null ? this.userId.equals(other.getUserId()) : other.getUserId() == null) && (this.properties != null ? this.properties.equals(other.getProperties()) : other.getProperties() == null) && getPlatform().equals(other.getPlatform()) && getSdkVersion().equals(other.getSdkVersion()) && getSdkBuild() == other.getSdkBuild() && getInsertId().equals(other.getInsertId()) && getSessionId().equals(other.getSessionId()) && getCreatedAt().equals(other.getCreatedAt()))) {
                equal = false;
            }
            return equal;
        }
        return false;
    }

    public int hashCode() {
        // Each field's hash is XORed into the running value, which is then multiplied by 1000003,
        // letting int overflow wrap; the flag contributes 1231 or 1237.
        int hashCode = (((((((((projectId.hashCode() ^ 1000003) * 1000003) ^ userUuid.hashCode()) * 1000003) ^ name.hashCode()) * 1000003) ^ eventType.hashCode()) * 1000003) ^ (isBackgroundEvent ? 1231 : 1237)) * 1000003;
        // The two optional fields contribute 0 when null, matching equals, which treats two nulls
        // as equal.
        hashCode = (hashCode ^ (userId == null ? 0 : userId.hashCode())) * 1000003;
        hashCode = (hashCode ^ (properties == null ? 0 : properties.hashCode())) * 1000003;
        hashCode = (hashCode ^ platform.hashCode()) * 1000003;
        hashCode = (hashCode ^ SDKVersion.hashCode()) * 1000003;
        // The int build number is XORed in as is; with a running value of 8 and SDKBuild 5 the
        // step gives (8 ^ 5) * 1000003 = 13 * 1000003 = 13000039.
        hashCode = (hashCode ^ SDKBuild) * 1000003;
        hashCode = (hashCode ^ insertID.hashCode()) * 1000003;
        hashCode = (hashCode ^ sessionID.hashCode()) * 1000003;
        // The final field is XORed in without a further multiply.
        return hashCode ^ createdAt.hashCode();
    }

    public String toString() {
        // The labels projectID and userUUID are spelled as in the Builder's missing-property
        // messages, not as in the getter names.
        return "SeldeLixEventDetailModel{projectID=" + this.projectId + ", userUUID=" + this.userUuid + ", name=" + this.name + ", eventType=" + this.eventType + ", isBackgroundEvent=" + this.isBackgroundEvent + ", userId=" + this.userId + ", properties=" + this.properties + ", platform=" + this.platform + ", SDKVersion=" + this.SDKVersion + ", SDKBuild=" + this.SDKBuild + ", insertID=" + this.insertID + ", sessionID=" + this.sessionID + ", createdAt=" + this.createdAt + "}";
    }

    /**
     * Boolean and Integer slots let null mean "never set" for the two primitive-valued properties,
     * which build then reports like any other missing one.
     */
    static final class Builder extends SeldeLixEventDetailModel.Builder {
        private String projectId;
        private String userUuid;
        private String name;
        private String eventType;
        private Boolean isBackgroundEvent;
        private String userId;
        private Map<String, Object> properties;
        private String platform;
        private String SDKVersion;
        private Integer SDKBuild;
        private String insertID;
        private String sessionID;
        private Long createdAt;

        @Override
        public SeldeLixEventDetailModel build() {
            // Names of unset properties collect here, each prefixed by a space; with only name and
            // createdAt unset, the message reads "Missing required properties: name createdAt".
            String missing = "";
            if (projectId == null) {
                missing += " projectID";
            }
            if (userUuid == null) {
                missing += " userUUID";
            }
            if (name == null) {
                missing += " name";
            }
            if (eventType == null) {
                missing += " eventType";
            }
            // The background flag must be set explicitly even though false would be a valid value.
            if (isBackgroundEvent == null) {
                missing += " isBackgroundEvent";
            }
            if (platform == null) {
                missing += " platform";
            }
            if (SDKVersion == null) {
                missing += " SDKVersion";
            }
            if (SDKBuild == null) {
                missing += " SDKBuild";
            }
            if (insertID == null) {
                missing += " insertID";
            }
            if (sessionID == null) {
                missing += " sessionID";
            }
            if (createdAt == null) {
                missing += " createdAt";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_SeldeLixEventDetailModel(projectId, userUuid, name, eventType, isBackgroundEvent, userId, properties, platform, SDKVersion, SDKBuild, insertID, sessionID, createdAt);
        }

        @Override
        public SeldeLixEventDetailModel.Builder setCreatedAt(Long createdAt) {
            // Required setters throw NullPointerException right away, so a null input fails at the
            // call site rather than at build time.
            if (createdAt == null) {
                throw new NullPointerException("Null createdAt");
            }
            this.createdAt = createdAt;
            return this;
        }

        @Override
        public SeldeLixEventDetailModel.Builder setEventType(String eventType) {
            if (eventType == null) {
                throw new NullPointerException("Null eventType");
            }
            this.eventType = eventType;
            return this;
        }

        @Override
        public SeldeLixEventDetailModel.Builder setInsertId(String insertId) {
            if (insertId == null) {
                throw new NullPointerException("Null insertID");
            }
            this.insertID = insertId;
            return this;
        }

        @Override
        public SeldeLixEventDetailModel.Builder setBackgroundEvent(boolean backgroundEvent) {
            // The primitive argument is boxed, so after this call the slot can never be null.
            this.isBackgroundEvent = backgroundEvent;
            return this;
        }

        @Override
        public SeldeLixEventDetailModel.Builder setName(String name) {
            if (name == null) {
                throw new NullPointerException("Null name");
            }
            this.name = name;
            return this;
        }

        @Override
        public SeldeLixEventDetailModel.Builder setPlatform(String platform) {
            if (platform == null) {
                throw new NullPointerException("Null platform");
            }
            this.platform = platform;
            return this;
        }

        @Override
        public SeldeLixEventDetailModel.Builder setProjectId(String projectId) {
            if (projectId == null) {
                throw new NullPointerException("Null projectID");
            }
            this.projectId = projectId;
            return this;
        }

        @Override
        public SeldeLixEventDetailModel.Builder setProperties(Map<String, Object> properties) {
            // Optional: null is accepted, and the map is kept as given, not copied.
            this.properties = properties;
            return this;
        }

        @Override
        public SeldeLixEventDetailModel.Builder setSdkBuild(int sdkBuild) {
            // Boxing the int marks the build number as set, including a value of 0.
            this.SDKBuild = sdkBuild;
            return this;
        }

        @Override
        public SeldeLixEventDetailModel.Builder setSdkVersion(String sdkVersion) {
            if (sdkVersion == null) {
                throw new NullPointerException("Null SDKVersion");
            }
            this.SDKVersion = sdkVersion;
            return this;
        }

        @Override
        public SeldeLixEventDetailModel.Builder setSessionId(String sessionId) {
            if (sessionId == null) {
                throw new NullPointerException("Null sessionID");
            }
            this.sessionID = sessionId;
            return this;
        }

        @Override
        public SeldeLixEventDetailModel.Builder setUserId(String userId) {
            // Optional: a null user id is allowed and reaches the built value unchanged.
            this.userId = userId;
            return this;
        }

        @Override
        public SeldeLixEventDetailModel.Builder setUserUuid(String userUuid) {
            if (userUuid == null) {
                throw new NullPointerException("Null userUUID");
            }
            this.userUuid = userUuid;
            return this;
        }
    }
}
