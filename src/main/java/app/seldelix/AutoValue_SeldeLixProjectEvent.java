/*
 * Provides the immutable SeldeLixProjectEvent, which links one event-data object to a project id
 * and an event type. Its nested Builder requires all three: each setter rejects null, and build
 * lists any unset ones before calling the private constructor. Equality and hashing delegate to
 * the three components' own equals and hashCode.
 */
package app.seldelix;

import com.seldelix.entity.keys.SeldeLixEventTypes;

final class AutoValue_SeldeLixProjectEvent extends SeldeLixProjectEvent {
    /**
     * Typed as the SeldeLixEventData interface, so project-event equality depends on the concrete
     * class's equals. FirstAppOpenEvent does not override it, so two of those match only when they
     * are the same object.
     */
    private final SeldeLixEventData seldeLixBaseEvent;
    private final String projectID;
    private final SeldeLixEventTypes eventType;

    private AutoValue_SeldeLixProjectEvent(SeldeLixEventData seldeLixBaseEvent, String projectId, SeldeLixEventTypes eventType) {
        this.seldeLixBaseEvent = seldeLixBaseEvent;
        this.projectID = projectId;
        this.eventType = eventType;
    }

    @Override
    public SeldeLixEventTypes getEventType() {
        return eventType;
    }

    @Override
    public SeldeLixEventData getSeldeLixBaseEvent() {
        return seldeLixBaseEvent;
    }

    @Override
    public String getProjectId() {
        return projectID;
    }

    public boolean equals(Object o) {
        boolean equal = true;
        if (o == this) {
            return true;
        }
        if (o instanceof SeldeLixProjectEvent) {
            boolean fieldsEqual;
            SeldeLixProjectEvent that = (SeldeLixProjectEvent) o;
            // All three components are non-null in a built value, so calling equals on them cannot
            // throw; the other side is read through its getters.
            if (getSeldeLixBaseEvent().equals(that.getSeldeLixBaseEvent()) && getProjectId().equals(that.getProjectId()) && getEventType().equals(that.getEventType())) {
                fieldsEqual = true;
            } else {
                fieldsEqual = false;
            }
            if (!fieldsEqual) {
                equal = false;
            }
            return equal;
        }
        return false;
    }

    public int hashCode() {
        // Each component is XORed in and then multiplied by 1000003, with int overflow wrapping;
        // the event type is XORed in last without a multiply.
        return ((((getSeldeLixBaseEvent().hashCode() ^ 1000003) * 1000003) ^ getProjectId().hashCode()) * 1000003) ^ getEventType().hashCode();
    }

    public String toString() {
        return "SeldeLixProjectEvent{seldeLixBaseEvent=" + this.seldeLixBaseEvent + ", projectID=" + this.projectID + ", eventType=" + this.eventType + "}";
    }

    static final class Builder extends SeldeLixProjectEvent.Builder {
        private SeldeLixEventData seldeLixBaseEvent;
        private String projectId;
        private SeldeLixEventTypes eventType;

        @Override
        public SeldeLixProjectEvent build() {
            // With nothing set, build throws with "Missing required properties: seldeLixBaseEvent
            // projectID eventType".
            String missing = "";
            if (seldeLixBaseEvent == null) {
                missing += " seldeLixBaseEvent";
            }
            if (projectId == null) {
                missing += " projectID";
            }
            if (eventType == null) {
                missing += " eventType";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_SeldeLixProjectEvent(seldeLixBaseEvent, projectId, eventType);
        }

        @Override
        public SeldeLixProjectEvent.Builder setEventType(SeldeLixEventTypes eventTypes) {
            // Null is refused here, before build, with a NullPointerException naming the property.
            if (eventTypes == null) {
                throw new NullPointerException("Null eventType");
            }
            this.eventType = eventTypes;
            return this;
        }

        @Override
        public SeldeLixProjectEvent.Builder setSeldeLixBaseEvent(SeldeLixEventData seldeLixEventData) {
            if (seldeLixEventData == null) {
                throw new NullPointerException("Null seldeLixBaseEvent");
            }
            this.seldeLixBaseEvent = seldeLixEventData;
            return this;
        }

        @Override
        public SeldeLixProjectEvent.Builder setProjectId(String projectId) {
            if (projectId == null) {
                throw new NullPointerException("Null projectID");
            }
            this.projectId = projectId;
            return this;
        }
    }
}
