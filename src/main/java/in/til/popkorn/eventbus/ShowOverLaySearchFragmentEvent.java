package in.til.popkorn.eventbus;

/**
 * This Class is used for Showing/Hiding Overlay on CityList
 */
public class ShowOverLaySearchFragmentEvent {

    /**
     * The flag is fixed at construction; the final field cannot be changed afterward.
     */
    public final boolean showOverlay;

    public ShowOverLaySearchFragmentEvent(boolean val) {
        showOverlay = val;

    }

}
