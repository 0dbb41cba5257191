/*
 * Describes a fixed event named first_app_open, marked as a background, non-auto-collected event
 * with no user id. It carries an fcmId supplied through its Builder.
 */
package app.seldelix;

import com.seldelix.entity.keys.ProfileProperties;

import java.util.HashMap;

public class FirstAppOpenEvent implements SeldeLixEventData {
    private String fcmId;

    public static Builder builder(){
        return new Builder();
    }

    @Override
    public boolean isAutoCollectedEvent() {
        return false;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getEventName() {
        return "first_app_open";
    }

    @Override
    public boolean isBackgroundEvent() {
        return true;
    }

    public String getFcmId() {
        return fcmId;
    }

    /**
     * Private, so instances come only from Builder.build; fcmId stays null if setFcmId was never
     * called.
     */
    private FirstAppOpenEvent(Builder builder){
        this.fcmId = builder.fcmId;

    }

    public static class Builder{
        private String fcmId;
        private HashMap<String,Object> properties = new HashMap<>();

        public FirstAppOpenEvent build(){
            return new FirstAppOpenEvent(this);
        }

        public Builder setFcmId(String fcmId) {
            this.fcmId = fcmId;
            // The value is also recorded in the builder's own map under the FCM_ID profile key.
            properties.put(ProfileProperties.FCM_ID.getKey(), this.fcmId);
            return this;
        }
    }
}
