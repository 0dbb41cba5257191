package in.til.popkorn.eventbus;

/**
 * This Class is used for Showing/Hiding Overlay(Activity)
 */
public class ShowOverLayListActivityEvent {

    /**
     * Primitive boolean, so there is no null state, unlike LocationEvent.
     */
    public final boolean showOverlay;

    public ShowOverLayListActivityEvent(boolean val) {
        showOverlay = val;

    }
}
