package in.slike.player.v3;

/**
 * Every check returns false for any listener and event.
 */
public final class ListenerCheckHelper {

    public static boolean canHandleEventA(SLControlListener listener, int event) { return false; }

    public static boolean canHandleEventB(SLControlListener listener, int event) { return false; }

    public static boolean canHandleEventC(SLControlListener listener, int event) { return false; }

    public static boolean canHandleEventD(SLControlListener listener, int event) { return false; }
}
