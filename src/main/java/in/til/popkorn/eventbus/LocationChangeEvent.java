package in.til.popkorn.eventbus;

import android.location.Location;

/**
 * This Class is used for Getting LocationChangeEvent in Event handler
 */
public class LocationChangeEvent {

    /**
     * The Location is kept by reference and may be null.
     */
    public final Location location;
    public LocationChangeEvent(Location lc) {
        location = lc;

    }
}
