/*
 * Static helpers around SLPlayerBase that supply defaults and lifecycle actions. The option list
 * is an empty array rather than null, quality defaults to the string "AUTO" and speed to "1.0",
 * and the readiness, activity and source checks report false. notifyBaseLoaded is the only method
 * that acts, by calling a listener back.
 */
package in.slike.player.v3;

import in.slike.player.v3core.IGenericListener;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.Pair;

public final class PlayerBaseHelper {

    public static String[] getAvailableOptions(SLPlayerBase base) { return new String[]{}; }

    public static String getDefaultQuality(SLPlayerBase base) { return "AUTO"; }

    public static String getDefaultSpeed(SLPlayerBase base) { return "1.0"; }

    public static boolean isBaseReady(SLPlayerBase base) { return false; }

    public static boolean isBaseActive(SLPlayerBase base) { return false; }

    public static void resetBase(SLPlayerBase base) {}

    public static void loadBaseMedia(SLPlayerBase base, MediaConfig[] configs, RenderingObjects ro, Pair aspectToAttachPlayer, IMediaStatus iMediaStatus) {}

    public static void startBase(SLPlayerBase base) {}

    public static void pauseBase(SLPlayerBase base) {}

    public static void releaseBase(SLPlayerBase base) {}

    public static boolean isBaseSourceSupported(SLPlayerBase base, String url) { return false; }

    public static boolean isBaseSourceValid(SLPlayerBase base, String url) { return false; }

    /**
     * A null listener is skipped silently; otherwise onLoaded fires with both arguments null, so
     * implementations must not dereference them.
     */
    public static void notifyBaseLoaded(SLPlayerBase base, IGenericListener iGenericListener) {
        if (iGenericListener != null) {
            iGenericListener.onLoaded(null, null);
        }
    }
}
