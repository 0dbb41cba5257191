/*
 * Declares an immutable record of one event with thirteen properties. builder() returns the
 * generated Builder, which requires every property except userId and properties to be set.
 */
package app.seldelix;

import com.google.auto.value.AutoValue;

import java.util.Map;

@AutoValue
public abstract class SeldeLixEventDetailModel {
   public SeldeLixEventDetailModel() {
      super();
   }

   /**
    * Each call returns a fresh, empty builder.
    */
   public static Builder builder(){
      return new AutoValue_SeldeLixEventDetailModel.Builder();
   }

   /**
    * Boxed, yet required: the builder rejects null, and build fails when it is unset.
    */
   public abstract Long getCreatedAt();

   public abstract String getEventType();

   public abstract String getInsertId() ;

   public abstract boolean isBackgroundEvent() ;

   public abstract String getName() ;

   public abstract String getPlatform() ;

   public abstract String getProjectId() ;

   public abstract Map<String, Object> getProperties() ;

   public abstract int getSdkBuild() ;

   public abstract String getSdkVersion() ;

   public abstract String getSessionId();

   public abstract String getUserId();

   public abstract String getUserUuid();


   /**
    * Every setter returns the builder for chaining; build throws IllegalStateException naming all
    * required properties left unset.
    */
   @AutoValue.Builder
   public static abstract class Builder{
      public abstract Builder setName(String name);
      public abstract Builder setProjectId(String projectId);
      public abstract Builder setCreatedAt(Long createdAt) ;
      public abstract Builder setProperties(Map<String, Object> properties);
      public abstract Builder setSdkVersion(String sdkVersion);
      public abstract Builder setEventType(String eventType);
      public abstract Builder setSessionId(String sessionId);
      public abstract Builder setInsertId(String insertId);
      public abstract Builder setSdkBuild(int sdkBuild);
      public abstract Builder setUserId(String userId);
      public abstract Builder setPlatform(String platform);
      public abstract Builder setUserUuid(String userUuid);
      /**
       * Must be called even for false, since the generated builder treats an unset flag as
       * missing.
       */
      public abstract Builder setBackgroundEvent(boolean backgroundEvent);
      public abstract SeldeLixEventDetailModel build();

   }
}
