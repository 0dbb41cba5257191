/*
 * Turns cue strings into dispatched cue events. They come either from the player's own cue track
 * (source type 0, via onCueData) or from a polled evt.json endpoint (source type 1, via
 * subscribeJsonData). Strings prefixed ":::" are decrypted by SlikeMCrypt, whose key is derived
 * from the media id in the constructor, and are parsed into a CueMDO with a timestamp, an id and a
 * payload. Bounded id queues keep each id from firing twice. Polled cues are delayed on the
 * main-thread handler according to server time. The lock flag allows only one poll request at a
 * time.
 */
package in.slike.player.slikeplayer.cues;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.text.Cue;

import in.slike.player.core.enums.CueType;
import in.slike.player.core.enums.SlikeAnalyticsType;
import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.eventmanager.EventManager;
import in.slike.player.core.playermdo.CueMDO;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.playermdo.StatusInfo;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.SA;
import in.slike.player.v3core.medialoader.utils.Util;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CueRepository {
    private final String TAG = getClass().getName();
    /**
     * Secondary cues are posted here with a delay, so their dispatch runs on the main thread and
     * destroy can drop the ones still pending.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper());
    private CueType cueType;
    /**
     * Ids already dispatched. Both the primary path and the scheduled secondary path check this
     * queue before firing, so one id fires once while it stays queued.
     */
    private ConcurrentLinkedQueue<String> clqPrim = new ConcurrentLinkedQueue<String>();
    /**
     * Ids of polled cues already scheduled, so repeated polls carrying the same cue schedule it
     * only once.
     */
    private ConcurrentLinkedQueue<String> clqSec = new ConcurrentLinkedQueue<String>();
    private SlikeMCrypt smc = null;
    private SlikeConfig mSlikeConfig;
    /**
     * Set only by primary cues as server time minus the cue timestamp, and attached to every
     * dispatched event as "latency".
     */
    private long currentLatency = 0;
    /**
     * Starts at 0. Because optLong returns 0 for a missing "e-tag", a first response without one
     * is skipped as unchanged.
     */
    private long lastETag;
    private final String STR_3_COLON = ":::";
    private final String STR_3_UNSERSCORE = "___";
    /**
     * Caches the media id with its derived key, so buildKey hashes again only when the id changes
     * (compared case-insensitively).
     */
    private Pair<String, String> currMDID = Pair.create("", "");
    /**
     * True from the moment a poll request is queued until its success or error callback runs.
     */
    private AtomicBoolean lock = new AtomicBoolean();

    /**
     * A null cue type falls back to CUEPOINT, the only mode in which decrypted cues are
     * dispatched.
     */
    public CueRepository(SlikeConfig slikeConfig) {
        this.mSlikeConfig = slikeConfig;
        if (slikeConfig.cuePointType == null) cueType = CueType.CUEPOINT;
        else cueType = slikeConfig.cuePointType;
        if (smc==null) smc = new SlikeMCrypt(buildKey(slikeConfig.mediaId));
    }

    /**
     * Drops every pending scheduled cue, then clears the handler reference.
     */
    public void destroy() {
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        myHandler = null;
    }

    public boolean isJSONFree() {
        return !lock.get();
    }

    /**
     * Concatenates the text of all cues into one string. Result 2 means subtitle mode with plain
     * text, and in that case the raw Cue list is dispatched instead of a CueMDO.
     */
    public void onCueData(List<Cue> data) {
        if (data==null || data.size()==0) return;
        StringBuilder sb = new StringBuilder();
        for (Cue cue : data)
            sb.append(cue.text);
        int rc = processCues(sb.toString(), 0);
        if (rc == 2)
            triggerMediaEvent(SlikeEventType.CUE, SlikePlayerState.SL_CUE, data, "");
    }

    private void handleSecResponse(String response) {
        // Released before the empty check, so an empty response still lets the next poll go out.
        lock.set(false);
        if (TextUtils.isEmpty(response)) return;
        onSecCueData(response);
    }

    /**
     * Worked example: for mdID "ab" the reverse is "ba", the hash input is "abbaabba", and the
     * first 16 hex characters of its MD5 become the AES key, so the key is always 16 bytes.
     */
    private String buildKey(String mdID) {
        String key;
        if (!currMDID.first.equalsIgnoreCase(mdID)) {
            key = new StringBuilder(mdID).reverse().toString();
            currMDID = Pair.create(mdID, Util.getMD5(mdID + key + mdID + key).substring(0, 16));
            if (ConfigLoader.showLogs)
                Log.d(TAG, "buildKey : " + currMDID.second);
        }
        return currMDID.second;
    }

    private void onRequestError(VolleyError error) {
        lock.set(false);
    }

    public void subscribeJsonData(String url, String jsonUrl) {
        String evtUrl = getEvtUrl(url, jsonUrl);
        if (TextUtils.isEmpty(evtUrl)) return;
        // A request still in flight keeps the lock, and only its own callback releases it.
        if (lock.get()) return;
        String tag  = Util.getMD5(evtUrl);
        Volley.get(SlikeGlobalDataCache.getInstance().getContext()).cancelRequestByTag(tag);
        // Returns before taking the lock, so the next call can try again once the network is back.
        if (!CoreUtilsBase.isNetworkAvailable(SlikeGlobalDataCache.getInstance().getContext())) return;
        lock.set(true);
        Request stringRequest = Volley.get(SlikeGlobalDataCache.getInstance().getContext()).getStringRequest(
                evtUrl,
                response -> handleSecResponse(response),
                error -> onRequestError(error));
        stringRequest.setTag(tag);
        Volley.get(SlikeGlobalDataCache.getInstance().getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * An explicit jsonUrl wins. Otherwise every ".m3u8" in the stream URL is replaced, so
     * "a/live.m3u8" becomes "a/live/evt.json". Anything else gives "" and no request is made.
     */
    private String getEvtUrl(String url, String jsonUrl) {
        String evtUrl = (!TextUtils.isEmpty(jsonUrl)) ? jsonUrl :
                (!TextUtils.isEmpty(url) && url.endsWith(".m3u8")) ? url.replace(".m3u8", "/evt.json") : "";
        return evtUrl;
    }

    /**
     * Expects an object whose "payload" array holds cue strings. Each string goes through
     * processCues as a secondary cue.
     */
    private void onSecCueData(String response) {
        try {
            if (TextUtils.isEmpty(response))
                return;
            JSONObject jsnObject = new JSONObject(response);
            JSONArray jsonArray = jsnObject.optJSONArray("payload");
            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }
            long tempTag = jsnObject.optLong("e-tag");
            // An unchanged e-tag means the same payload, so the whole response is skipped.
            if (lastETag == tempTag) return;
            lastETag = tempTag;

            int cnt = jsonArray.length();
            String lastStr = "";
            for (int i = 0; i < cnt; i++) {
                String str1 = ((jsonArray.get(i)).toString());
                // Only adjacent repeats are dropped, case-insensitively: [A, A, B, A] processes A,
                // B, A.
                if (!TextUtils.isEmpty(str1) && !lastStr.equalsIgnoreCase(str1))
                    processCues(str1, 1);
                lastStr = str1;
            }

        } catch (JSONException ex) {
            if (ConfigLoader.showLogs)
                ex.printStackTrace();
        } catch (Exception ex) {
            if (ConfigLoader.showLogs)
                ex.printStackTrace();
        }

    }

    /**
     * The decrypted text is a JSON array: element 0 is the timestamp, element 1 the id, and the
     * rest the payload. For example [5000, "c1", "x", "y"] gives timestamp 5000, id "c1" and
     * payload [x, y]. Any Throwable, including one raised inside triggerCue, is only logged.
     */
    private void parseCueData(String payload, int type) {
        if (TextUtils.isEmpty(payload))
            return;
        try {
            JSONArray arrayData = new JSONArray(payload);
            CueMDO cueMDO = new CueMDO();
            ArrayList<String> tempData = new ArrayList<>();

            for (int i = 0; i < arrayData.length(); i++) {
                if (i == 0)
                    cueMDO.setTimestamp(arrayData.optLong(i, 0));
                else if (i == 1)
                    cueMDO.setId(arrayData.optString(i, ""));
                else
                    tempData.add(arrayData.optString(i, ""));
            }
            cueMDO.setPayload(tempData);
            triggerCue(cueMDO, type);
        } catch (Throwable tx) {
            if (ConfigLoader.showLogs)
                Log.e(TAG, "Could not parse malformed JSON: \"" + payload + "\"");
        }
    }

    /**
     * Returns 0 when the string is ignored, 1 when it was decrypted and handed on, and 2 when it
     * is plain subtitle text the caller should dispatch. A failed decryption yields "", which
     * parseCueData ignores.
     */
    private int processCues(String str, int type) {
        if (TextUtils.isEmpty(str))
            return 0;
        if (str.startsWith("000000")) {
            return 0;        // ignore this string
        } else if (str.startsWith(STR_3_COLON)) {
            str = str.substring(3);
            String payload = smc.getTexty(str);
            parseCueData(payload, type);
            return 1;
        } else if (str.startsWith(STR_3_UNSERSCORE)) {
            return 0;
        } else if (cueType == CueType.SUBTITLE) {
            return 2;
        }
        return 0;
    }

    private void triggerCue(CueMDO cueMDO, int type) {
        cueMDO.setSourceType(type);
        // The source type is stamped before this check, but only CUEPOINT mode goes on to
        // dispatch.
        if (cueType != CueType.CUEPOINT) return;
        if (type == 0) {
            // The latency is updated even when the id turns out to be a duplicate.
            currentLatency = SA.get().getServerTime(SlikeGlobalDataCache.getInstance().getContext()) - cueMDO.getTimestamp();
            if (!clqPrim.contains(cueMDO.getId())) {
                if (ConfigLoader.showLogs) {
                    Log.d(TAG, "Cue triggered primary, id : " + cueMDO.getId());
                }
                updateQueue(clqPrim, cueMDO.getId());
                triggerMediaEvent(SlikeEventType.CUE, SlikePlayerState.SL_CUE, cueMDO, "");
            } else if (ConfigLoader.showLogs) {
                Log.d(TAG, "Primary cue point discarded because already triggered " + cueMDO.getId());
            }
        } else if (type == 1) {

            // These two values are read only for the log line below.
            long latency = SA.get().getLatency(SlikeGlobalDataCache.getInstance().getContext());
            long lastServerTime = SA.get().getLastServerTime(SlikeGlobalDataCache.getInstance().getContext());
            long gap = (SA.get().getServerTime(SlikeGlobalDataCache.getInstance().getContext()) - cueMDO.getTimestamp());

            // A cue is accepted only if its timestamp is in the past and younger than the expiry
            // time.
            if (gap > 0 && gap < SlikeGlobalDataCache.getInstance().getCueExpTime()) {
                if (ConfigLoader.showLogs) Log.d(TAG, "My gap is: " + gap);
                if (!clqSec.contains(cueMDO.getId())) {

                    long trigTime;
                    // A gap above the minimum fires almost at once (100 ms). Otherwise the cue
                    // waits until it is the minimum age. Example: with a minimum of 3000 and a gap
                    // of 1000 it waits 2000 ms, and a gap of exactly 3000 gives 0 ms.
                    if (gap > SlikeGlobalDataCache.getInstance().getMinCueTrigTime() && gap < SlikeGlobalDataCache.getInstance().getCueExpTime()) {
                        trigTime = 100;
                    } else {
                        trigTime = SlikeGlobalDataCache.getInstance().getMinCueTrigTime() - gap;
                    }
                    if (ConfigLoader.showLogs)
                        Log.d(TAG, trigTime + ":" + lastServerTime + ":" + latency + ":" + cueMDO.getTimestamp() + ":" + SA.get().getServerTime(SlikeGlobalDataCache.getInstance().getContext()) + ":" + System.currentTimeMillis());

                // The id is recorded before posting, so a later poll that arrives before the delay
                // ends does not schedule it again.
                updateQueue(clqSec, cueMDO.getId());
                    if (ConfigLoader.showLogs)
                        Log.d(TAG, "Cue Scheduled with the gap time : " + trigTime + " and id is : " + cueMDO.getId());

                    myHandler.postDelayed(() -> {
                        triggerScheduledCue(cueMDO);
                    }, trigTime);

                }
            } else if (ConfigLoader.showLogs) {
                Log.d(TAG, "Cue point discarded because gap is beyond limit, id : " + cueMDO.getId() + " : gap :" + gap);
            }
        }
    }

    /**
     * Rechecks the primary queue when the cue fires, so if the player's cue track already
     * dispatched this id, the delayed copy is dropped.
     */
    private void triggerScheduledCue(CueMDO cueMDO) {
        if (!clqPrim.contains(cueMDO.getId())) {
            if (ConfigLoader.showLogs) {
                Log.d(TAG, "Scheduled Cue triggered and id is : " + cueMDO.getId());
            }
            updateQueue(clqPrim, cueMDO.getId());
            triggerMediaEvent(SlikeEventType.CUE, SlikePlayerState.SL_CUE, cueMDO, "");
        } else if (ConfigLoader.showLogs) {
            Log.d(TAG, "Scheduled cue point discarded because already triggered " + cueMDO.getId());
        }
    }

    /**
     * The payload travels as StatusInfo.cueMap under "cue_data" together with the current latency,
     * and the flags route the event to the parent and to analytics.
     */
    private void triggerMediaEvent(SlikeEventType type, SlikePlayerState state, Object object, String clickUrl) {
        HashMap<String, Object> tempCue = new HashMap<>();
        tempCue.put("cue_data", object);
        tempCue.put("latency", currentLatency);
        StatusInfo tempStatusInfo = new StatusInfo();
        tempStatusInfo.cueMap = tempCue;

        HashMap<String, Object> tempMapData = new HashMap<>();
        tempMapData.put("status_info", tempStatusInfo);
        tempMapData.put("dispatch_to_Parent", true);
        tempMapData.put("forSlikeAnalytics", true);
        tempMapData.put("satype", SlikeAnalyticsType.S_A_T_CUE);
        EventManager.dispatchEvent(type, state, tempMapData, clickUrl);
    }

    /**
     * FIFO with a size limit: when the queue is full, the oldest id is evicted, after which that
     * id could fire again.
     */
    private void updateQueue(ConcurrentLinkedQueue<String> queue, String value) {
        if (queue.size() >= SlikeGlobalDataCache.getInstance().getMAX_CUE_QUEUE_LENGTH()) {
            queue.poll();
        }
        queue.add(value);
    }
}
