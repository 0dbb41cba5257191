/*
 * Declares an immutable pairing of event data with a project id and an event type, built through a
 * generated builder.
 */
package app.seldelix;

import com.google.auto.value.AutoValue;
import com.seldelix.entity.keys.SeldeLixEventTypes;

@AutoValue
public abstract class SeldeLixProjectEvent {

    /**
     * Sets all three values, so build cannot report a missing one; a null argument instead throws
     * NullPointerException from its setter, with the event data checked first.
     */
    public static SeldeLixProjectEvent create(String projectId, SeldeLixEventData seldeLixEventData, SeldeLixEventTypes eventType){
        return builder().setSeldeLixBaseEvent(seldeLixEventData)
                .setProjectId(projectId)
                .setEventType(eventType)
                .build();
    }

    public static Builder builder(){
        return new AutoValue_SeldeLixProjectEvent.Builder();
    }

    public abstract SeldeLixEventTypes getEventType();
    public abstract SeldeLixEventData getSeldeLixBaseEvent();
    public abstract String getProjectId();

    @AutoValue.Builder
    public static abstract class Builder{
        public abstract Builder setEventType(SeldeLixEventTypes eventTypes);
        public abstract Builder setSeldeLixBaseEvent(SeldeLixEventData seldeLixEventData);
        public abstract Builder setProjectId(String projectId);
        public abstract SeldeLixProjectEvent build();
    }
}
