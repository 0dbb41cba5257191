package in.til.popkorn.eventbus;

/**
 * This Class is used for Showing/Hiding Overlay and In it's Event handler hiding
 * the Progress Dialog
 */
public class ShowOverLayListFragmentEvent {

    /**
     * Primitive boolean: the value is always set, never null.
     */
    public final boolean showOverlay;

    public ShowOverLayListFragmentEvent(boolean val) {
        showOverlay = val;

    }

}
