/*
 * Turns one player's raw events into a single stream of Slike states and forwards them.
 * ExoListener, the progress timer and the host's invokeXxx/sendXxx calls all end up in dispatch.
 * dispatch stores the state in the shared Status, refreshes it from the player in fill, and
 * notifies listeners and analytics. Order of calls matters: addRemoveListeners(add) starts the
 * timer, while clearListeners or remove stops it. resetEventManager starts a fresh media, so
 * MEDIA_LOADED fires again.
 */
package in.slike.player.v3.analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import in.slike.player.v3.R;
import in.slike.player.v3.SLPlayer;
import in.slike.player.v3core.AdsStatus;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IGenericListener;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.PlayerConstants;
import in.slike.player.v3core.SA;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.Stream;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.model.RecommendVidData;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.SAException;

/**
 * The status hub of one player: keeps its current Status, turns ExoPlayer's callbacks and the
 * player's own events into Slike states, and hands each state, error, ad event, mute and size
 * change to every listener (the player itself and the host's IMediaStatus) and to analytics.
 */
public class EventManager {
    /**
     * One MEDIA_PROGRESS per second while playing.
     */
    private static final long PROGRESS_INTERVAL_MS = 1000L;

    private final SLPlayer player;
    /**
     * Copy-on-write, so listeners may add or remove themselves during a dispatch loop; that loop
     * still uses the list as it was when it began.
     */
    private final CopyOnWriteArrayList<IMediaStatus> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single mutable object: fill updates it in place, and every listener receives this same
     * instance, not a copy.
     */
    private Status status = new Status();
    private boolean timerEnabled = true;
    /**
     * Set on the first STATE_READY so MEDIA_LOADED fires once per media; only resetEventManager
     * clears it.
     */
    private boolean started = false;
    /**
     * Built once, on the first addRemoveListeners call, and it keeps the ExoPlayer it was built
     * with.
     */
    private Player.Listener exoListener;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            // The tick only sends progress during play states; while paused or buffering it still
            // reschedules but sends nothing.
            if (status.currentState == PlayerConstants.MEDIA_PLAY || status.currentState == PlayerConstants.MEDIA_PROGRESS
                    || status.currentState == PlayerConstants.MEDIA_START) {
                dispatch(PlayerConstants.MEDIA_PROGRESS);
            }
            // Reschedules itself, so one post keeps a steady one-second loop until timerEnabled is
            // false or the callback is removed.
            if (timerEnabled) handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public EventManager(SLPlayer player) {
        this.player = player;
    }

    // ---- listeners

    public boolean addListener(IMediaStatus listener) {
        return addListener(listener, "");
    }

    public boolean addListener(IMediaStatus listener, String tag) {
        // Null and duplicate listeners are refused with false, so each listener is told each event
        // once.
        if (listener == null || listeners.contains(listener)) return false;
        return listeners.add(listener);
    }

    public void removeListener(IMediaStatus listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
        // Also stops the progress loop; only enableTimer or addRemoveListeners(add) starts it
        // again.
        handler.removeCallbacks(progressTick);
    }

    /** The progress timer: on, MEDIA_PROGRESS is sent every second while playing. */
    public void enableTimer(boolean enable) {
        timerEnabled = enable;
        // Removing first keeps at most one tick pending, so repeated enableTimer(true) calls do
        // not speed up the progress rate.
        handler.removeCallbacks(progressTick);
        if (enable) handler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
    }

    /** Listens to the ExoPlayer (add) or stops listening (remove). */
    public void addRemoveListeners(ExoPlayer exoPlayer, boolean add) {
        if (exoPlayer == null) return;
        if (exoListener == null) exoListener = new ExoListener(exoPlayer);
        if (add) {
            exoPlayer.addListener(exoListener);
            // Restarts the loop if the timer is on, and otherwise just clears any pending tick.
            enableTimer(timerEnabled);
        } else {
            exoPlayer.removeListener(exoListener);
            handler.removeCallbacks(progressTick);
        }
    }

    // ---- state

    public Status getLastStatus() {
        return status;
    }

    /** Sends the current status to one listener. */
    public void getStatus(IMediaStatus listener) {
        // fill runs first, so the listener gets fresh position, duration and mute values along
        // with the stored state.
        if (listener != null) listener.onStatus(status.currentState, fill());
    }

    public void resetEventManager() {
        // A new Status also clears replayCount, error and hasAds for the next media.
        status = new Status();
        started = false;
    }

    public void updateMediaLoadTime(int millis) {
        status.mediaLoadTime = millis;
    }

    public void invokeEventFromOutside(int state) {
        dispatch(state);
    }

    public void sendReplayEvent() {
        // Incremented before the dispatch, so listeners and analytics already see the new replay
        // count.
        status.replayCount++;
        dispatch(PlayerConstants.MEDIA_REPLAY);
    }

    public void sendUserExit() {
        dispatch(PlayerConstants.MEDIA_USER_EXIT);
    }

    public void sendMute(boolean mute) {
        // Does not dispatch or reach analytics; the next fill overwrites muted with
        // player.isMuted().
        status.muted = mute ? 1 : 0;
        for (IMediaStatus l : listeners) l.onMute(mute);
    }

    public void sendVideoSize(int width, int height, int unappliedRotation, float pixelRatio) {
        status.width = width;
        status.height = height;
        for (IMediaStatus l : listeners) l.onVideoSizeChanged(width, height, unappliedRotation, pixelRatio);
    }

    public void sendRecommendData(ArrayList<RecommendVidData> data) {
        for (IMediaStatus l : listeners) l.recommendData(data);
    }

    public void invokeAdEventFromOutside(MediaConfig config, AdsStatus adsStatus) {
        if (adsStatus == null) return;
        // Marks the media as having ads and sends analytics with the ad status, but leaves
        // currentState unchanged.
        status.hasAds = 1;
        for (IMediaStatus l : listeners) l.onAdStatus(adsStatus);
        SA.get().sendData(config, fill(), adsStatus);
    }

    public void invokeErrorFromOutside(MediaConfig config, SAException error) {
        // Listeners get onError with the exception before the MEDIA_ERROR state change.
        status.error = error;
        for (IMediaStatus l : listeners) l.onError(error);
        dispatch(PlayerConstants.MEDIA_ERROR);
    }

    /** An ExoPlayer error that the player could not recover from, reported as the SDK's error. */
    public void sendNonHandledError(MediaConfig config, PlaybackException error, String url) {
        // The most recently added listener supplies the message text; with no listeners, null is
        // passed.
        invokeErrorFromOutside(config, toSAException(error, url, listeners.isEmpty() ? null : listeners.get(listeners.size() - 1)));
    }

    /**
     * Maps an ExoPlayer error to the SDK's codes: 409 network, 404 source not found (bad HTTP
     * status or missing file), 405 the media could not be parsed, 500 anything else (decoder,
     * renderer, DRM).
     */
    public static SAException toSAException(PlaybackException error, String url, IMediaStatus status) {
        // For example, ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT gives 409 with slk_network_error,
        // and an unlisted decoder error falls to 500.
        int code;
        int msg;
        switch (error.errorCode) {
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED:
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
            case PlaybackException.ERROR_CODE_TIMEOUT:
                code = 409;
                msg = R.string.slk_network_error;
                break;
            case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
            case PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND:
            case PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE:
                code = 404;
                msg = R.string.slk_media_meta_error;
                break;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED:
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED:
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED:
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED:
                code = 405;
                msg = R.string.slk_stream_not_parsable;
                break;
            default:
                code = 500;
                msg = R.string.exo_unknown_error;
        }
        // The message is the resource text followed by ExoPlayer's error code name and message;
        // the URL rides along on the exception.
        return new SAException(CoreUtilsBase.getMsg(status, msg) + CoreUtilsBase.getErrorMsg(error.getErrorCodeName(), error.getMessage()), code, url);
    }

    /** The live state of a stream: its LiveStatusMDO, refreshed from the server time for simulive. */
    public void getStreamStatus(String id, IGenericListener listener) {
        // With no listener nothing is looked up or reported.
        if (listener == null) return;
        Stream stream = ConfigLoader.get().getStream(id);
        if (stream == null) {
            listener.onLoaded(null, new SAException("Media not found", 404));
        } else if (stream.isSimulive()) {
            // For simulive, the stream itself answers the listener after refreshing its live
            // status.
            stream.updateLiveStatusForSimulive(listener);
        } else {
            listener.onLoaded(stream.getLiveStatusMDO(), null);
        }
    }

    // ---- dispatch

    private Status fill() {
        if (player != null) {
            // Each read may throw while the player is torn down; values read before the throw
            // stay, and the rest keep their old values.
            try {
                MediaConfig current = player.getCurrent();
                if (current != null) status.id = current.getId();
                status.position = player.getPosition();
                status.duration = player.getDuration();
                status.playerType = player.getPlayerType();
                status.muted = player.isMuted() ? 1 : 0;
            } catch (Exception ignored) {
                // a player that is being released answers nothing
            }
        }
        // Example: position 30000 and duration 120000 give 25. With duration 0 or less, the
        // previous percentage is kept.
        if (status.duration > 0) status.playedPerc = (int) (status.position * 100 / status.duration);
        status.networkType = CoreUtilsBase.getNetworkType(null);
        return status;
    }

    private void dispatch(int state) {
        // MEDIA_PROGRESS is dropped unless the current state is PROGRESS, PLAY or START. An
        // outside progress event after MEDIA_PAUSE therefore does nothing.
        if (state == PlayerConstants.MEDIA_PROGRESS && status.currentState != PlayerConstants.MEDIA_PROGRESS
                && status.currentState != PlayerConstants.MEDIA_PLAY && status.currentState != PlayerConstants.MEDIA_START) {
            return;
        }
        // The state is set before fill, so the status listeners receive already carries it.
        status.currentState = state;
        Status snapshot = fill();
        for (IMediaStatus l : listeners) l.onStatus(state, snapshot);
        MediaConfig current = player == null ? null : player.getCurrent();
        // Analytics is skipped when no media is current, but listeners have already been told.
        if (current != null) SA.get().sendData(current, snapshot, null);
    }

    /** ExoPlayer's states as Slike states. */
    private class ExoListener implements Player.Listener {
        private final ExoPlayer exoPlayer;

        ExoListener(ExoPlayer exoPlayer) {
            this.exoPlayer = exoPlayer;
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                case Player.STATE_BUFFERING:
                    dispatch(PlayerConstants.MEDIA_BUFFERING);
                    break;
                case Player.STATE_READY:
                    // BUFFERING_END only closes a real buffering spell; a READY that follows PAUSE
                    // sends nothing here.
                    if (status.currentState == PlayerConstants.MEDIA_BUFFERING) {
                        dispatch(PlayerConstants.MEDIA_BUFFERING_END);
                    }
                    if (!started) {
                        started = true;
                        dispatch(PlayerConstants.MEDIA_LOADED);
                    }
                    // READY also checks playback directly, so START or PLAY is not missed if
                    // onIsPlayingChanged comes earlier or not at all. The state checks there stop
                    // duplicates.
                    onIsPlayingChanged(exoPlayer.isPlaying());
                    break;
                case Player.STATE_ENDED:
                    // Both fire in this order, so the state ends as MEDIA_COMPLETED.
                    dispatch(PlayerConstants.MEDIA_ENDED);
                    dispatch(PlayerConstants.MEDIA_COMPLETED);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) {
                // && binds tighter than ||. START fires after LOADED, or after BUFFERING_END at
                // position 0. On first READY the trace is LOADED, START, PLAY; after a mid-play
                // rebuffer it is BUFFERING_END, PLAY.
                if (status.currentState != PlayerConstants.MEDIA_PLAY && status.currentState != PlayerConstants.MEDIA_PROGRESS) {
                    if (status.currentState == PlayerConstants.MEDIA_LOADED || status.currentState == PlayerConstants.MEDIA_BUFFERING_END && status.position == 0) {
                        dispatch(PlayerConstants.MEDIA_START);
                    }
                    dispatch(PlayerConstants.MEDIA_PLAY);
                }
            } else if (exoPlayer.getPlaybackState() == Player.STATE_READY && !exoPlayer.getPlayWhenReady()
                    && status.currentState != PlayerConstants.MEDIA_PAUSE) {
                dispatch(PlayerConstants.MEDIA_PAUSE);
            }
        }

        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
            // Only seeks are reported; automatic transitions and other discontinuities are
            // ignored.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                dispatch(PlayerConstants.MEDIA_SEEKED);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            // RENDERED is a one-off event: the earlier state (such as PLAY) is put back so
            // progress and play checks still see it.
            int previous = status.currentState;
            dispatch(PlayerConstants.MEDIA_RENDERED);
            // It is restored only if no listener dispatched another state during the RENDERED
            // callbacks.
            if (status.currentState == PlayerConstants.MEDIA_RENDERED) status.currentState = previous;
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            // Goes through sendVideoSize, so status width and height are updated along with the
            // listeners.
            sendVideoSize(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
        }

        @Override
        public void onVolumeChanged(float volume) {
            // Stored and forwarded to listeners only, with no state change and no analytics call.
            status.volume = volume;
            for (IMediaStatus l : listeners) l.onVolumeChanged(volume);
        }
    }
}
