package in.til.popkorn.eventbus;

/**
 * This Class is used as Connected/Disconnected Event
 */
public class LocationEvent {


    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    public final Boolean connectDisconnect;

    public LocationEvent(Boolean connectDisconnect) {
        this.connectDisconnect = connectDisconnect;
    }
}
