/*
 * Read-only view of an event's name, user id and two flags.
 */
package app.seldelix;

public interface SeldeLixEventData {
   public boolean isAutoCollectedEvent();

   public String getUserId();

   public String getEventName() ;

   public boolean isBackgroundEvent() ;
}
