package in.til.popkorn.eventbus;

/**
 * This Class is used for Showing/Hiding Overlay and In it's Event handler clicking outside
 * the review Dialog
 */
public class CancelAddEvent {

}
