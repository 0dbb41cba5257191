/*
 * Runs analytics dispatch as a process-wide singleton built on SAAbstract. The sendData and
 * sendDataNew methods filter incoming player and ad status events against lastKnownStatus, copy
 * them, and pass them to calculateAnalytics. Time-sync values are read from shared preferences.
 * updateSSTS writes server-supplied values onto the Stream of the media last sent. sendResidue
 * builds a closing event from the last known status and appends it to the queue.
 */
package in.slike.player.v3core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import in.slike.player.v3core.configs.ConfigResolver;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.SAException;
import in.slike.player.v3core.utils.SharedPrefsUtils;
import in.slike.player.v3core.utils.Triplet;

import java.util.ArrayList;
import java.util.Locale;

public final class SA extends SAAbstract {
    private static SA __instance;
    private String TAG = "SANEWLOGIC";
    /**
     * Filled only by sendResidue, with each entry pairing a media config, a status and an optional
     * ad status.
     */
    private ArrayList<Triplet<MediaConfig, Status, AdsStatus>> arrQueue = new ArrayList<>();

    private void loadMediaStream(final String mediaId) {
        loadMediaStream(CoreUtilsBase.getLastContextUsingReflection(), mediaId);
    }

    private void reprocessCachedData(String mediaId) {
    }

    /**
     * A triplet with no media config is dropped. Any exception from calculateAnalytics is
     * swallowed, so an analytics failure never reaches the caller.
     */
    private void sendDataInternal(Triplet<MediaConfig, Status, AdsStatus> triplet) {
        try {
            if (triplet.first == null) {
                return;
            }
            MediaConfig mediaConfig = triplet.first;
            Status status = triplet.second;
            AdsStatus adsStatus = triplet.third;
            calculateAnalytics(mediaConfig, status, adsStatus);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a closing event from the last known status: state 5, csb 3 and the current time.
     * Nothing is built when there is no last status or it still holds the placeholder state 12.
     * The ad status is copied and given the same timestamp, so both records share one time.
     */
    private void sendResidue() {
        Status lastStatus = this.lastKnownStatus;
        if (lastStatus == null || lastStatus.currentState == 12) {
            return;
        }
        Status status = new Status(lastStatus);
        status.currentState = 5;
        status.csb = (short) 3;
        status.timestamp = System.currentTimeMillis();
        AdsStatus adsStatus = this.lastKnownAdStatus == null ? null : new AdsStatus(this.lastKnownAdStatus);
        if (adsStatus != null) {
            adsStatus.timestamp = status.timestamp;
        }
        this.arrQueue.add(Triplet.create(new MediaConfig(status.id), status, adsStatus));
    }

    /**
     * The holder class is loaded on the first call, and class initialisation creates the instance
     * exactly once, even across threads.
     */
    public static SA get() {
        return SAInstanceHelper.getInstance();
    }

    @Override
    public long getLastServerTime(Context context) {
        return SharedPrefsUtils.getLongPreference(context, "satimesyncservertime", 0L);
    }

    @Override
    public long getLatency(Context context) {
        return SharedPrefsUtils.getLongPreference(context, "satimesynclatency", 0L);
    }

    @Override
    public long getServerTime(Context context) {
        // Local clock plus the stored latency. With nothing stored the latency is 0, so the result
        // equals local time; with 250 stored it is 250 ms ahead.
        return System.currentTimeMillis() + getLatency(context);
    }

    @Override
    public void init() {
        super.init(CoreUtilsBase.getLastContextUsingReflection());
    }

    public void sendData(MediaConfig mediaConfig, Status status, AdsStatus adsStatus) {
        CoreUtilsBase.getLastContextUsingReflection();
        // Returns when there is no status or when ConfigResolver's policy disallows sending.
        if (status == null || !ConfigResolver.get().canSendData()) {
            return;
        }
        int currentState = status.currentState;
        // A state-17 event is dropped unless there is no last status or the last state is 5 or 12.
        if (currentState == 17 && this.lastKnownStatus != null
                && this.lastKnownStatus.currentState != 5 && this.lastKnownStatus.currentState != 12) {
            return;
        }
        // On the first call, a copy marked state 12 with an empty id is stored, so the state
        // checks have something to compare against.
        if (this.lastKnownStatus == null) {
            this.lastKnownStatus = new Status(status);
            this.lastKnownStatus.currentState = 12;
            this.lastKnownStatus.id = "";
        }
        if (status.currentState != this.lastKnownStatus.currentState || adsStatus == null || adsStatus.currentState != 30) {
            // These timestamps are written onto the caller's own objects, not onto copies.
            status.timestamp = System.currentTimeMillis();
            if (adsStatus != null) {
                adsStatus.timestamp = System.currentTimeMillis();
            }
            // The status is copied so later changes by the caller don't alter what is sent. An
            // empty id is replaced by the ad's id.
            Status status3 = new Status(status);
            if (TextUtils.isEmpty(status3.id) && adsStatus != null && !TextUtils.isEmpty(adsStatus.id)) {
                status3.id = adsStatus.id;
            }
            // Events whose ad state is 30 are never forwarded. They still get timestamped above
            // when the player state differs.
            if (adsStatus == null || adsStatus.currentState != 30) {
                sendDataInternal(Triplet.create(mediaConfig, status3, adsStatus == null ? null : new AdsStatus(adsStatus)));
                this.currentMediaID = status3.id;
            }
        }
    }

    public void updateSSTS(String ss, String ts) {
        try {
            // With no current media or an empty ss nothing is written. A null argument or id
            // throws, but the catch below absorbs it.
            if (currentMediaID.isEmpty() || ss.isEmpty()) {
                return;
            }
            Stream stream = ConfigLoader.get().getStream(currentMediaID);
            if (stream == null) {
                return;
            }
            stream.ss = ss;
            stream.ts = ts;
            if (ConfigLoader.showLogs) {
                Log.d("SARECORDED", String.format(Locale.getDefault(), "Received from server: ss(%s) and ts(%s)", ss, ts));
            }
        } catch (Exception e) {
        }
    }

    private SA() {
    }

    // Lazily initialised holder for the singleton instance.
    private static class SAInstanceHelper {
        private static final SA INSTANCE = new SA();

        static SA getInstance() {
            return INSTANCE;
        }
    }

    /**
     * An empty id is ignored. A list result is forwarded to StreamListenerNotifier, and a
     * single-stream result triggers reprocessCachedData for the same id.
     */
    private void loadMediaStream(final Context context, final String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }
        ConfigLoader.get().loadStreamData(null, mediaId, new IStreamListener() {
            @Override
            public void onStreamLoaded(ArrayList streams, SAException exception) {
                StreamListenerNotifier.notifyStreamsError(this, streams, exception);
            }

            @Override
            public void onStreamLoaded(Stream stream, SAException exception) {
                reprocessCachedData(mediaId);
            }
        });
    }

    /**
     * Skips every filter and the policy check: it builds a status with only state and id set, and
     * a timestamp of 0. A null mediaConfig throws.
     */
    public void sendData(int currentState, MediaConfig mediaConfig) {
        Status status = new Status();
        status.currentState = currentState;
        status.id = mediaConfig.getId();
        calculateAnalytics(mediaConfig, status, null);
    }

    /**
     * Follows the same steps as sendData, except that the ConfigResolver policy check is skipped.
     */
    public void sendDataNew(MediaConfig mediaConfig, Status status, AdsStatus adsStatus) {
        CoreUtilsBase.getLastContextUsingReflection();
        if (status == null) {
            return;
        }
        int currentState = status.currentState;
        if (currentState == 17 && this.lastKnownStatus != null
                && this.lastKnownStatus.currentState != 5 && this.lastKnownStatus.currentState != 12) {
            return;
        }
        if (this.lastKnownStatus == null) {
            this.lastKnownStatus = new Status(status);
            this.lastKnownStatus.currentState = 12;
            this.lastKnownStatus.id = "";
        }
        if (status.currentState != this.lastKnownStatus.currentState || adsStatus == null || adsStatus.currentState != 30) {
            status.timestamp = System.currentTimeMillis();
            if (adsStatus != null) {
                adsStatus.timestamp = System.currentTimeMillis();
            }
            Status status3 = new Status(status);
            if (TextUtils.isEmpty(status3.id) && adsStatus != null && !TextUtils.isEmpty(adsStatus.id)) {
                status3.id = adsStatus.id;
            }
            if (adsStatus == null || adsStatus.currentState != 30) {
                sendDataInternal(Triplet.create(mediaConfig, status3, adsStatus == null ? null : new AdsStatus(adsStatus)));
                this.currentMediaID = status3.id;
            }
        }
    }
}
