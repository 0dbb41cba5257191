/*
 * Declares an event with a required name, two flags, an optional user id and a property map. A
 * hand-written Builder gathers those values and builds an AutoValue_SeldeLixEvent. Its typed put
 * methods all write into one map, and build hands the event a copy of that map.
 */
package app.seldelix;

import com.google.auto.value.AutoValue;
import com.seldelix.entity.keys.SeldeLixPredefinedEvents;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for the generated AutoValue_SeldeLixEvent, which Builder constructs directly.
 */
@AutoValue
public abstract class SeldeLixEvent implements SeldeLixEventData {


    public SeldeLixEvent() {
        super();
    }

    public static Builder builder(){
        return new Builder();
    }


    @Override
    public abstract boolean isAutoCollectedEvent() ;

    @Override
    public abstract String getUserId() ;

    @Override
    public abstract String getEventName() ;

    @Override
    public abstract boolean isBackgroundEvent() ;

    /**
     * Not part of SeldeLixEventData, so code holding only the interface cannot read properties.
     */
    public abstract Map<String, Object> getProperties() ;

    public static class Builder{
        private String eventName;
        private boolean autoCollectedEvent;
        private boolean backGroundEvent;
        private String userId;
        /**
         * Keys are shared across all put methods, so a later put replaces any earlier value for
         * that key, whatever its type: putInt("n", 1) followed by putString("n", "x") leaves "x".
         */
        private HashMap<String,Object> properties = new HashMap<>();

        /**
         * Only eventName is checked; unset flags build as false and an unset userId builds as
         * null.
         */
        public SeldeLixEvent build(){
            String missing = "";
            if (eventName == null) {
                missing += " eventName";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The copy keeps later puts on this builder out of events already built; it is
            // shallow, so a list from putStringList is still shared.
            return new AutoValue_SeldeLixEvent(eventName,autoCollectedEvent,backGroundEvent,userId,new HashMap<>(properties));
        }


        public Builder setAutoCollectedEvent(boolean autoCollectedEvent) {
            this.autoCollectedEvent = autoCollectedEvent;
            return this;
        }

        public Builder setBackgroundEvent(boolean backGroundEvent) {
            this.backGroundEvent = backGroundEvent;
            return this;
        }

        public Builder setPredefinedEventName(SeldeLixPredefinedEvents predefinedEvents){
            // Writes the same field as setEventName, so whichever of the two is called last wins.
            this.eventName = predefinedEvents.getKey();
            return this;
        }

        public Builder setEventName(String eventName){
            this.eventName = eventName;
            return this;
        }

        public Builder putInt(String key, int value){
            properties.put(key,value);
            return this;
        }
        public Builder putString(String key, String value){
            properties.put(key,value);
            return this;
        }

        public Builder putStringList(String key, List<String> list){
            properties.put(key,list);
            return this;
        }

        public Builder putBoolean(String key,boolean value){
            properties.put(key,value);
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
