/*
 * Static hooks that take an SLControl and cover its lifecycle, visibility, enabled, lock and mute
 * state, plus a binder that joins a control to a MediaConfig, an SLPlayer and a listener. As
 * written, every void method returns without reading or changing its arguments, so calling them in
 * any order has no effect.
 */
package in.slike.player.v3;

import in.slike.player.v3core.configs.MediaConfig;

public final class ControlStateHelper {

    public static void attachControl(SLControl control) {}

    public static void detachControl(SLControl control) {}

    public static void setControlEnabled(SLControl control, boolean enabled) {}

    public static void showControl(SLControl control) {}

    public static void hideControl(SLControl control) {}

    public static void resetControl(SLControl control) {}

    public static void startControl(SLControl control) {}

    public static void stopControl(SLControl control) {}

    public static void pauseControl(SLControl control) {}

    public static void resumeControl(SLControl control) {}

    /**
     * Returns false for every control, null included, so callers that branch on it always take the
     * inactive path.
     */
    public static boolean isControlActive(SLControl control) { return false; }

    public static void bindControl(SLControl control, MediaConfig config, SLPlayer player, SLControlListener listener) {}

    public static void setControlVisible(SLControl control, boolean visible) {}

    public static void refreshControl(SLControl control) {}

    public static void releaseControl(SLControl control) {}

    public static void initControl(SLControl control) {}

    public static void clearControl(SLControl control) {}

    public static void setControlLocked(SLControl control, boolean locked) {}

    public static void setControlMuted(SLControl control, boolean muted) {}
}
