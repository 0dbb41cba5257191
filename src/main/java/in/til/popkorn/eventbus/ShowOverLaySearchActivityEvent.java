package in.til.popkorn.eventbus;

/**
 * This Class is used for Showing/Hiding Overlay (SearchActivity)
 */
public class ShowOverLaySearchActivityEvent {

    /**
     * Same single flag as the other ShowOverLay events; only the type differs.
     */
    public final boolean showOverlay;

    public ShowOverLaySearchActivityEvent(boolean val) {
        showOverlay = val;

    }
}
