/*
 * Static hub that wraps each dispatched event in an EventMDO and broadcasts it to registered
 * Observers through a shared SlikeObservable. It can also forward the event to a single
 * ISlikePlayerStatus listener. Forwarding happens only when the event map has DISPATCH_PARENT set
 * to true; the STATUS_INFO and ANALYTICS_INFO entries are then cast and passed on.
 * unregisterAllEvents clears both channels. A later registerEvent creates a new observable, but
 * setPlayerStatus must be called again before forwarding resumes.
 */
package in.slike.player.core.eventmanager;

import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.interfaces.ISlikePlayerStatus;
import in.slike.player.core.playermdo.AnalyticsInfo;
import in.slike.player.core.playermdo.EventMDO;
import in.slike.player.core.playermdo.StatusInfo;

import java.util.HashMap;
import java.util.Observer;

public class EventManager {
    public static final String ANALYTICS_INFO = "analytics_info";
    public static final String STATUS_INFO = "status_info";
    /**
     * Map key whose Boolean value must be true for an event to reach playerStatus.
     */
    public static final String DISPATCH_PARENT = "dispatch_to_Parent";
    public static final String DISPATCH_SLIKE = "dispatch_to_slike";
    private static SlikeObservable slikeObservable = new SlikeObservable();
    private static ISlikePlayerStatus playerStatus = null;

    public static void dispatchEvent(SlikeEventType type, SlikePlayerState state, HashMap<String, Object> map, String message ) {
        // After unregisterAllEvents the observable is null, so no observer is notified until
        // registerEvent runs again.
        if(slikeObservable != null){
            slikeObservable.onEventDispatch(new EventMDO(type, state, map, message));
        }

        dispatchEventToParentApp(type,state, map);
    }

    private static void dispatchEventToParentApp(SlikeEventType type, SlikePlayerState state, HashMap<String, Object> map) {
        // The STATUS_INFO and ANALYTICS_INFO values must be StatusInfo and AnalyticsInfo; if
        // either key is absent, null is passed in its place.
        if(playerStatus != null && map != null && map.containsKey( EventManager.DISPATCH_PARENT) && ((Boolean)map.get(EventManager.DISPATCH_PARENT))){
            playerStatus.onChange(type, state, ((StatusInfo)map.get(EventManager.STATUS_INFO)), null, ((AnalyticsInfo)map.get(EventManager.ANALYTICS_INFO)));
        }
    }

    public static ISlikePlayerStatus getPlayerStatus() {
        return playerStatus;
    }

    public static void registerEvent(Observer observer){
        if(slikeObservable == null){
            slikeObservable = new SlikeObservable();
        }
        slikeObservable.addObserver(observer);
    }

    public static void setPlayerStatus(ISlikePlayerStatus mPlayerStatus) {
        EventManager.playerStatus = mPlayerStatus;
    }

    public static void unregisterAllEvents(){
        if(slikeObservable !=null){
            slikeObservable.deleteObservers();
        }
        // Set to null so the next registerEvent starts with a fresh instance with no observers.
        slikeObservable = null;
        playerStatus = null;
    }

    public static void unregisterEvent(Observer observer){
        if(slikeObservable !=null){
            slikeObservable.deleteObserver(observer);
        }
    }

}
