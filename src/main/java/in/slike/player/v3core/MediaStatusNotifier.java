/*
 * Static helpers, each taking an IMediaStatus, that cover the player's outgoing events: ready and
 * buffering state, progress, volume, completion, errors, status changes, ad status and playlists.
 * Alongside them are lookups for a media pair, a media string, an ad object, a pending intent and
 * a policy config. As the bodies stand, each lookup returns null and each notify method returns
 * without side effects. Callers must therefore handle a null result from every lookup and must not
 * depend on any event reaching a listener.
 */
package in.slike.player.v3core;

import android.app.PendingIntent;

import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.configs.PolicyConfig;
import in.slike.player.v3core.mdos.AdObject;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

import java.util.ArrayList;

public final class MediaStatusNotifier {
    public static Pair getMediaPair(IMediaStatus iMediaStatus, MediaConfig config) {
        return null;
    }

    public static String getMediaString(IMediaStatus iMediaStatus, int type) {
        return null;
    }

    public static AdObject getAdObject(IMediaStatus iMediaStatus, MediaConfig config, int adPos, long totalTime) {
        return null;
    }

    public static void notifyAdStatus(IMediaStatus iMediaStatus, AdsStatus status) {
    }

    public static Pair getMediaStatusPair(IMediaStatus iMediaStatus) {
        return null;
    }

    public static void notifyMediaEvent(IMediaStatus iMediaStatus, Object event) {
    }

    public static void notifyError(IMediaStatus iMediaStatus, SAException ex) {
    }

    public static void notifyReadyState(IMediaStatus iMediaStatus, boolean isError) {
    }

    public static PendingIntent getPendingIntent(IMediaStatus iMediaStatus, MediaConfig config) {
        return null;
    }

    public static void notifyBufferingState(IMediaStatus iMediaStatus, boolean isBufferring) {
    }

    public static PolicyConfig getPolicyConfig(IMediaStatus iMediaStatus, MediaConfig config) {
        return null;
    }

    public static void notifyCompletion(IMediaStatus iMediaStatus) {
    }

    public static void notifyStatusChange(IMediaStatus iMediaStatus, int event, Status status) {
    }

    public static void notifyProgress(IMediaStatus iMediaStatus, int curPos, int totalTime, int bufferedTime, float rate) {
    }

    public static void notifyVolume(IMediaStatus iMediaStatus, float volume) {
    }

    public static void notifyPlaylist(IMediaStatus iMediaStatus, ArrayList playlist) {
    }
}
