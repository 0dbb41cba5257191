/*
 * Four checks ask whether a listener handles a close, next, previous or picture-in-picture click
 * for an event code; each returns false for any input, null included.
 */
package in.slike.player.v3;

public final class ListenerCheckHelper {

    public static boolean canHandleCloseButton(SLControlListener listener, int event) { return false; }

    public static boolean canHandleNextClick(SLControlListener listener, int event) { return false; }

    public static boolean canHandlePrevClick(SLControlListener listener, int event) { return false; }

    public static boolean canHandlePipClick(SLControlListener listener, int event) { return false; }
}
