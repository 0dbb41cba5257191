/*
 * Carries one snapshot of playback state as public fields: position, duration, buffer, mute, video
 * size and aspect, volume and error text, plus optional ad, live, cue and track-override data.
 * fillData and the four-argument constructor set the timing values, reset clears them, and
 * toString prints a one-line summary.
 */
package in.slike.player.core.playermdo;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import in.slike.player.core.enums.VideoSourceType;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.HashMap;
import java.util.Locale;

public class StatusInfo {
    public long buffer = 0, position = 0, duration = 0, timeToLoad = 0, manifestLoadTime = 0;
    public int muted = 0, videoWidth = 0, videoHeight = 0, errorVisibility, playlistStatus, timeoutProgress;
    public float volume = 1, pixelWidthHeightRatio = 1.0f;
    public boolean isUserInitiatedEvent = false;
    public String error = "", type = "", src = "", msg = "", currentBitrateIndex = "";
    public AdStatusInfo adStatusInfo = null;
    public LiveStatusMDO liveStatusMDO;
    public VideoSourceType slikePlayerType;
    public HashMap<String, Object> cueMap;
    public HashMap<Integer, DefaultTrackSelector.SelectionOverride> sorMap;

    /**
     * buffer arrives as an int and is widened into the long field.
     */
    public void fillData(int buffer, long position, long duration, int muted) {
        this.buffer = buffer;
        this.position = position;
        this.duration = duration;
        this.muted = muted;
    }

    /**
     * Only buffer, position, duration, muted and error are cleared; video size, volume, messages
     * and the ad, live, cue and override objects keep their values.
     */
    public void reset() {
        buffer = 0;
        position = 0;
        duration = 0;
        muted = 0;
        error = "";
    }

    /**
     * When CoreUtilsBase.isNetworkAvailable reports no network, the given error is replaced by "No
     * network available".
     */
    public StatusInfo(Context context, String error) {
        if (CoreUtilsBase.isNetworkAvailable(context)) {
            this.error = error;
        } else {
            this.error = "No network available";
        }
    }

    public StatusInfo(int buffer, long position, long duration, int muted) {
        fillData(buffer, position, duration, muted);
    }

    public StatusInfo() {
    }

    @Override
    public String toString() {
        // Formats with the default locale, so the aspect ratio may print with a comma as its
        // decimal separator; the ad part is empty when adStatusInfo is null.
        return String.format(
                Locale.getDefault(),
                "video{width: %d, height: %d, aspect:%f} position: %d, duration: %d, buffer: %d, muted: %d, error: %s, %s",
                videoWidth,
                videoHeight,
                pixelWidthHeightRatio,
                position,
                duration,
                buffer,
                muted,
                error,
                (adStatusInfo != null ? adStatusInfo.toString() : ""));
    }
}
