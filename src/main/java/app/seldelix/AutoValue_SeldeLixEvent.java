/*
 * Holds one immutable SeldeLixEvent whose value-based equals, hashCode and toString cover all five
 * stored values. equals accepts any SeldeLixEvent and reads the other side through its getters, so
 * it can match other implementations of the abstract type. hashCode hashes exactly the fields
 * equals compares.
 */
package app.seldelix;

import java.util.Map;

/**
 * Immutable SeldeLixEvent. Only eventName is required; userId and properties may be null.
 */
final class AutoValue_SeldeLixEvent extends SeldeLixEvent {
    private final String eventName;
    private final boolean autoCollectedEvent;
    private final boolean backGroundEvent;
    private final String userId;
    /**
     * Stored as passed; getProperties returns this same map instance.
     */
    private final Map<String, Object> properties;

    /**
     * The null check repeats the one in SeldeLixEvent.Builder.build, so direct construction from
     * within the package is held to the same rule.
     */
    AutoValue_SeldeLixEvent(String eventName, boolean autoCollectedEvent, boolean backGroundEvent, String userId, Map<String, Object> properties) {
        if (eventName == null) {
            throw new NullPointerException("Null eventName");
        }
        this.eventName = eventName;
        this.autoCollectedEvent = autoCollectedEvent;
        this.backGroundEvent = backGroundEvent;
        this.userId = userId;
        this.properties = properties;
    }

    @Override
    public boolean isAutoCollectedEvent() {
        return autoCollectedEvent;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public boolean isBackgroundEvent() {
        return backGroundEvent;
    }

    @Override
    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * Matches any SeldeLixEvent through its getters. A null userId or properties equals only null.
     */
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof SeldeLixEvent) {
            SeldeLixEvent other = (SeldeLixEvent) obj;
            // Properties are examined only after the name, both flags and userId all match.
            if (!(getEventName().equals(other.getEventName()) && isAutoCollectedEvent() == other.isAutoCollectedEvent() && isBackgroundEvent() == other.isBackgroundEvent() && (this.userId != null ? this.userId.equals(other.getUserId()) : other.getUserId() == null))) {
                equal = false;
            } else if (this.properties == null) {
                if (other.getProperties() != null) {
                    equal = false;
                }
            } else if (!this.properties.equals(other.getProperties())) {
                equal = false;
            }
            return equal;
        }
        return false;
    }

    public int hashCode() {
        int propertiesHash;
        // Each field's hash is XORed into the running value, which is then multiplied by 1000003
        // with int overflow wrapping; booleans contribute 1231 or 1237 and a null userId
        // contributes 0. For a name whose hashCode is 97, the first step gives 97 ^ 1000003 =
        // 999970.
        int fieldsHash = ((((((getEventName().hashCode() ^ 1000003) * 1000003) ^ (isAutoCollectedEvent() ? 1231 : 1237)) * 1000003) ^ (isBackgroundEvent() ? 1231 : 1237)) * 1000003) ^ (this.userId == null ? 0 : this.userId.hashCode());
        if (this.properties != null) {
            propertiesHash = this.properties.hashCode();
        } else {
            propertiesHash = 0;
        }
        // Properties are mixed in last, with 0 standing for null.
        return propertiesHash ^ (fieldsHash * 1000003);
    }

    public String toString() {
        return "SeldeLixEvent{eventName=" + this.eventName + ", autoCollectedEvent=" + this.autoCollectedEvent + ", backGroundEvent=" + this.backGroundEvent + ", userId=" + this.userId + ", properties=" + this.properties + "}";
    }
}
