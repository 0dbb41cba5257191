/*
 * Turns player, ad, cue and embedded-player events delivered by EventManager into query strings,
 * and passes each one with the analytics base URL to SA.get().sendToScheduler. update unpacks each
 * event's map: embedded and GIF events go to sendEmbededAnalytics, cue data goes to
 * sendCueAnalytics, and media and ad events go through calculateAnalytics. calculateAnalytics
 * queues them on one background thread. There, calculateAnalyticsInternal keeps per-playback
 * timers and counters in instance fields and hands off to sendAnalytics, sendErrorAnalytics or
 * sendAdAnalytics. SL_VIDEOREQUEST and SL_LOADED reset counters and create a fresh CoreUtils.ss,
 * which every path shares and which media records need before they are sent.
 */
package in.slike.player.core.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.android.volley.toolbox.StringRequest;

import in.slike.player.core.enums.EmbededPlayerType;
import in.slike.player.core.enums.SlikeAdPriority;
import in.slike.player.core.enums.SlikeAnalyticsType;
import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.enums.SlikePlayerType;
import in.slike.player.core.enums.VideoSourceType;
import in.slike.player.core.eventmanager.EventManager;
import in.slike.player.core.interfaces.ISlikePlayerBase;
import in.slike.player.core.playermdo.AdStatusInfo;
import in.slike.player.core.playermdo.CueMDO;
import in.slike.player.core.playermdo.EventMDO;
import in.slike.player.core.playermdo.SlikeAdsQueue;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.playermdo.StatusInfo;
import in.slike.player.core.playermdo.StreamingInfo;
import in.slike.player.core.utils.CoreUtils;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.SA;
import in.slike.player.v3core.medialoader.utils.Util;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("ConstantConditions")
public class SlikeAnalytics implements Observer {
    /**
     * Holds seventeen placeholders. The argument lists in sendAdAnalytics must match them in
     * count, order and type (%s or %d), or String.format throws or misplaces values.
     */
    @SuppressLint("RestrictedApi")
    private static final String AD_ANALYTICS_BASE = "adstats~~vai=%s&vp=%d&du=%d&adu=%d&adt=%d&cp=%d&m=%d&evt=%d&ci=%s&rt=%d" +
            "&k=%s&ss=%s&ts=%s&iu1=%s&iu2=%s&iu3=%s&sg=%s";
    /**
     * Replaced by each getInstance call and cleared by handleOnDestroy, so only the most recent
     * instance stays registered with EventManager.
     */
    private static SlikeAnalytics instance = null;
    /**
     * Static, so every instance shares it; a task queued by an earlier instance still runs after
     * getInstance has replaced that instance.
     */
    private static final ExecutorService ANALYTICS_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Only cancelled and cleared, in handleOnDestroy.
     */
    private static StringRequest stringRequest = null;
    /**
     * Prefix for sendEmbededAnalytics records; String.format puts the whole built query string
     * after it.
     */
    private final String EMBEDED_ANALYTICS_BASE = "savelogs~~%s";
    private final String ANALYTICS_BASE = "stats~~%s";
    private final String ANALYTICS_BASE_CUE = "cue~~%s";
    protected final String TAG = getClass().getName();
    /**
     * splitPageSection and splitIuSection only overwrite a part when the new segment is non-empty,
     * so these keep values from earlier configs or ad units. customGroup comes from
     * splitCustomAnalytics.
     */
    private String pageSectionPart1 = "", pageSectionPart2 = "", pageSectionPart3 = "", pageSectionPart4 = "", customGroup,
            iu1 = "", iu2 = "", iu3 = "";
    /**
     * Holds the last encoded player error code; sendErrorAnalytics sends it as errcode and then
     * clears it, so it cannot carry over into the next error record.
     */
    private String videoErrorCode = "";
    /**
     * strRefID is set on replay and completion and goes out as &rid; css is created on
     * SL_VIDEOREQUEST and sent with the init record and with SL_LOADED media records.
     */
    private String strRefID = "", css;
    /**
     * Starts at -1 and is only changed to 1, 6 or 4 when an external player without a media id
     * uses the YT, DM or VEBLER source; it then persists across later events.
     */
    int srcValue;
    /**
     * Times are in milliseconds. playedDuration and totalBufferDuration count since the last sent
     * record, myPD counts play time since the last load, and recordedTime marks the last send.
     * intervalTime (30000) is how often routine playing updates go out.
     */
    private long playedDuration = 0, totalBufferDuration = 0, recordedTime = 0, intervalTime = 30 * 1000, myPD = 0;
    /**
     * Sent as &tit, &tis, &tim and &tsm by getUpdatedString. nPlayerLoadTime is derived on
     * SL_START from the other two.
     */
    private long nConfLoadTime, nPlayerLoadTime, nManifestLoadTime = 0, nVideoLoadTime = 0;
    private SlikePlayerState currentState = null;
    /**
     * 0 after reset, 1 loaded, 2 replay, 3 started, 4 error, 5 ended, 6 for playing, pausing,
     * seeking and buffering. Buffering is only tracked once the value is above 3.
     */
    private int playbackPhase = 0;
    /**
     * Set to 1 on replay and to 0 on SL_VIDEOREQUEST and SL_LOADED; sent as &rpc with media
     * records and as &rtc with error records.
     */
    private int rpc = 0;
    /**
     * Milliseconds measured for the current event only; zeroed after each media event is handled.
     */
    private int bufferDuration = 0, playDuration = 0;
    private long videoLoadStartTime = 0, bufferStartTime = 0, playStartTime = 0;
    /**
     * 1 between a seek event and the next playing event, 0 otherwise.
     */
    private int seekPending = 0;
    /**
     * Rebuilt from scratch on every media event that has no ad status, starting with &ps.
     */
    private String extraParams = "";
    /**
     * isTesting suppresses the media, error and ad senders. isAdSkipped remembers a skip so the
     * completion that follows it is dropped.
     */
    private boolean isTesting = false, isAdSkipped = false;

    /**
     * srcValue starts at -1, meaning no external source has set it yet.
     */
    private SlikeAnalytics() {
        srcValue = -1;
    }

    /**
     * Runs on ANALYTICS_EXECUTOR's thread; it only forwards to calculateAnalyticsInternal.
     */
    private void runCalculateAnalytics(SlikeConfig config, SlikePlayerState state, ISlikePlayerBase player,
                                       String playerErrorCode, int videoTrackIndex, long dBandwidth, StatusInfo statusInfo,
                                       boolean forSlikeAnalytics, String hostASN, String proxyASN) {
        calculateAnalyticsInternal(config, state, player, playerErrorCode, videoTrackIndex, dBandwidth, statusInfo,
                forSlikeAnalytics, hostASN, proxyASN);
    }

    /**
     * Updates the playback state machine for one event and decides what to send. Requests send an
     * init record and stop there. Media events without ad status update timers, then go to
     * sendErrorAnalytics or sendAnalytics. Events carrying an AdStatusInfo go to sendAdAnalytics.
     * Media completion resets the playback variables.
     */
    @SuppressLint("RestrictedApi")
    private void calculateAnalyticsInternal(SlikeConfig config, SlikePlayerState state, ISlikePlayerBase player,
                                            String playerErrorCode, int videoTrackIndex, long dBandwidth, StatusInfo statusInfo,
                                            boolean forSlikeAnalytics, String ha, String pa) {
        // Without a context nothing can be sent, so the event is dropped.
        Context context = SlikeGlobalDataCache.getInstance().getContext();
        if (context == null) return;
        // When getGDPAEnabled is set, the stored shared preferences are cleared and no analytics
        // are produced for this event.
        if (SlikeGlobalDataCache.getInstance().getGDPAEnabled()) {
            CoreUtils.clearSharedPref(context);
            return;
        }
        // An interval of -1 turns off all event handling here.
        if (intervalTime == -1) {
            return;
        }
        // A video request produces only the "init" record (at=105) and returns; rpc restarts at 0
        // and css is derived from the media id for this request.
        if (state == SlikePlayerState.SL_VIDEOREQUEST) {
            rpc = 0;
            css = CoreUtilsBase.getSSID(config.mediaId);
            String strURL = "k=";
            String media_id = config.mediaId;
            // An external player with no media id gets a key of a two-letter source code, a dot,
            // and the stream URL. The URL is replaced by its MD5 when it starts with "http", so an
            // HLS stream becomes k=hl.<md5 of the URL>. The external source's title is also
            // appended as &ti.
            if (TextUtils.isEmpty(media_id) && config.streamingInfo.isExternalPlayer) {
                String source = "un";
                if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_HLS)) {
                    source = "hl";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_FHLS)) {
                    source = "fh";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_SHLS)) {
                    source = "sh";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_DRM)) {
                    source = "dr";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_MP4)) {
                    source = "m4";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_YT)) {
                    source = "yt";
                    // Kept in the field so later &src values for this source report 1; DM and
                    // VEBLER set 6 and 4 the same way.
                    srcValue = 1;
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_FB)) {
                    source = "fb";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_DM)) {
                    source = "dm";
                    srcValue = 6;
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_DASH)) {
                    source = "ds";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_MP3)) {
                    source = "m3";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_GIF)) {
                    source = "gf";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_VEBLER)) {
                    source = "vb";
                    srcValue = 4;
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_MEME)) {
                    source = "me";
                }
                // streamsHashMap must hold an entry for the preferred type; a missing entry throws
                // here.
                String nURL = config.streamingInfo.streamsHashMap.get(config.preferredVideoType).strURL;
                if (nURL != null && nURL.startsWith("http")) {
                    nURL = Util.getMD5(nURL);
                }
                strURL += source + ".";
                strURL += nURL;
                strURL += "&css=" + css
                        + "&apikey=" + CoreUtils.getAPIkey()
                        + "&type=" + "init" + "&at=" + "105" + "&ti=" + config.title;

            } else {
                // YouTube and Dailymotion player types report their embed id as the key when one
                // is set, otherwise the media id.
                if ((config.playerType == SlikePlayerType.VIDEO_PLAYER_TYPE_YT
                        || config.playerType == SlikePlayerType.VIDEO_PLAYER_TYPE_DM)
                        && !TextUtils.isEmpty(config.embededID)) {
                    media_id = config.embededID;
                }
                strURL += media_id + "&css=" + css + "&apikey=" + CoreUtils.getAPIkey() + "&" + "type=" + "init" + "&at=" + "105";
            }
            if (ConfigLoader.showLogs) {
                Log.d(TAG, "strURL : " + strURL);
            }

            strURL = String.format("stats~~%s", strURL);
            SA.get().sendToScheduler(context, strURL, CoreUtilsBase.getAnalyticsBaseURL());

            return;
        } else if (state == SlikePlayerState.SL_LOADED) {
            rpc = 0;
        }
        AdStatusInfo mAdStatusInfo = null;
        if (statusInfo != null) {
            mAdStatusInfo = statusInfo.adStatusInfo;
        }
        // While an ad is active, a pause that the user did not trigger is treated as continued
        // playing.
        if (mAdStatusInfo != null) {
            if (state == SlikePlayerState.SL_PAUSE) {
                if (!statusInfo.isUserInitiatedEvent) {
                    state = SlikePlayerState.SL_PLAYING;
                }
            }
        }
        boolean sendData = true;
        // The media branch only runs for events without ad status and with a config; ad events
        // skip straight to sendAdAnalytics below.
        if (mAdStatusInfo == null && config != null) {
            // &ps is 5 when fullscreen control is disabled or the player is currently full screen,
            // and 1 otherwise.
            int isFullScreen = 1;
            if (config != null && (!config.isFullscreenControl || (player != null && player.isFullScreen())) ) {
                isFullScreen = 5;
            }

            extraParams = "&ps=" + isFullScreen;
            // The code in update has already URL-encoded this value, so it is appended to &err as
            // it is, and sendErrorAnalytics reports it as errtext and errcode.
            if (playerErrorCode != null) {
                extraParams += "&err=" + playerErrorCode;
                videoErrorCode = playerErrorCode;
            }
            // Position and duration stay 0 when no status info came with the event.
            long currentPosition = 0;
            long totalDuration = 0;
            if (statusInfo != null) {
                currentPosition = statusInfo.position;
                totalDuration = statusInfo.duration;
            }
            // A load clears all playback variables. Because resetVars empties CoreUtils.ss, the
            // isEmpty check then holds and a new CoreUtils.ss is created for the new playback;
            // isFTP ends up false.
            if (forSlikeAnalytics && state == SlikePlayerState.SL_LOADED && config != null) {
                resetVars();
                playbackPhase = 1;
                nPlayerLoadTime = 0;
                config.streamingInfo.isFTP = true;
                if(CoreUtils.ss.isEmpty()){
                    CoreUtils.ss = CoreUtilsBase.getSSID(config.mediaId);
                }
                config.streamingInfo.isFTP = false;
            } else if (forSlikeAnalytics && state == SlikePlayerState.SL_REPLAY) {
                resetVars();
                strRefID = (!TextUtils.isEmpty(config.embededID)) ? config.embededID : config.mediaId;
                if (statusInfo.type.equalsIgnoreCase("tpu")) {
                    strRefID = config.embededID;
                }
                rpc = 1;
                CoreUtils.ss = "";
                CoreUtils.ts = "";
                state = SlikePlayerState.SL_LOADED;

                if (config.streamingInfo.isFTP) {
                    CoreUtils.ss = CoreUtilsBase.getSSID(config.mediaId);
                    config.streamingInfo.isFTP = false;
                } else {
                    CoreUtils.ss = CoreUtilsBase.getSSID(config.mediaId);
                }
                playbackPhase = 2;
            } else if (forSlikeAnalytics && state == SlikePlayerState.SL_START) {
                playbackPhase = 3;
                nVideoLoadTime = 0;
                if (statusInfo != null) {
                    nVideoLoadTime = statusInfo.timeToLoad;
                    nManifestLoadTime = statusInfo.manifestLoadTime;
                    nPlayerLoadTime = nVideoLoadTime - nManifestLoadTime;
                }
                extraParams += "&ia=" + config.streamingInfo.isAudioOnly;
            } else if (state == SlikePlayerState.SL_TP_AD) {
                if (bufferStartTime == 0) {
                    bufferStartTime = System.currentTimeMillis();
                }
                bufferDuration = (int) (System.currentTimeMillis() - bufferStartTime);
                playStartTime = 0;
                return;
            } else if (state == SlikePlayerState.SL_BUFFERING && playbackPhase > 3) {
                playbackPhase = 6;
                if (bufferStartTime == 0) {
                    bufferStartTime = System.currentTimeMillis();
                }
                bufferDuration = (int) (System.currentTimeMillis() - bufferStartTime);
                // Clearing playStartTime makes the next playing event restart its play timer
                // instead of counting the buffering time as play.
                playStartTime = 0;
            } else if (state == SlikePlayerState.SL_SEEKING
                    || state == SlikePlayerState.SL_SEEKED) {
                if (seekPending == 0) {
                    seekPending = 1;
                }
                playbackPhase = 6;
            } else if (state == SlikePlayerState.SL_PLAY) {
                playbackPhase = 6;
                playDuration = 0;
                bufferDuration = 0;
                bufferStartTime = System.currentTimeMillis();
            } else if (state == SlikePlayerState.SL_PAUSE) {
                playbackPhase = 6;
            } else if (state == SlikePlayerState.SL_PLAYING ||
                    state == SlikePlayerState.SK_VIDEOPLAYED) {
                playbackPhase = 6;
                if (seekPending == 1) {
                    seekPending = 0;
                }
                // The play timer starts on the first playing event after a reset; playDuration is
                // the time since then. For example, a start at t=1000 and this event at t=4500
                // give 3500 ms.
                if (playStartTime == 0) {
                    playStartTime = System.currentTimeMillis();
                }
                playDuration = (int) (System.currentTimeMillis() - playStartTime);
            } else if (state == SlikePlayerState.SL_ENDED
                    || state == SlikePlayerState.SL_ALLCOMPLETED) {
                playbackPhase = 5;
                playDuration = 0;
            } else if (state == SlikePlayerState.SL_ERROR) {
                playbackPhase = 4;
            } else if (state == SlikePlayerState.SL_FSENTER
                    || state == SlikePlayerState.SL_FSEXIT
                    || state == SlikePlayerState.SL_EXIT
                    || state == SlikePlayerState.SL_QUALITYCHANGE
                    || state == SlikePlayerState.SL_SKIPPED
                    || state == SlikePlayerState.SL_LOADED) {
            } else {
                // Unlisted states are not sent, but the timer and currentState bookkeeping below
                // still runs for them.
                sendData = false;
            }





            // Refreshes customGroup from config.sg before any record uses it; an empty sg keeps
            // the previous value.
            splitCustomAnalytics(config.sg);
            String finalString = SlikeDeviceDetails.getSessionID(context);
            extraParams += "&usid=" + finalString;
            // Errors go only to sendErrorAnalytics and return early, so the timers, counters and
            // currentState are not reset for them.
            if (state == SlikePlayerState.SL_ERROR && mAdStatusInfo == null) {
                sendErrorAnalytics(config, state, playDuration, bufferDuration, videoTrackIndex, dBandwidth,
                        0, currentPosition,
                        totalDuration, extraParams, rpc,
                        statusInfo != null ? statusInfo.volume : 0, state != SlikePlayerState.SL_PLAYING, ha, playerErrorCode);
                return;
            } else {
                SlikePlayerState mySate = state;
                // &src is 3 for content with a media id or a non-external player. External players
                // without a media id send the stored srcValue, which stays -1 unless a YT, DM or
                // VEBLER source set it.
                if (TextUtils.isEmpty(config.mediaId) && config.streamingInfo.isExternalPlayer) {
                    if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_HLS) ||
                            config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_DRM) ||
                            config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_MP4)) {
                        //UnKnown source
                    } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_YT)) {
                        srcValue = 1;
                    } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_FB)) {
                        //facebook
                    } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_DM)) {
                        srcValue = 6;
                    } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_DASH) ||
                            config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_MP3) ||
                            config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_GIF)) {
                        //UnKnown source
                    } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_VEBLER)) {
                        srcValue = 4;
                    } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_MEME)) {
                    }

                    extraParams += "&src=" + srcValue;
                } else {
                    extraParams += "&src=" + 3;
                }

                // Replays never reach this check as SL_REPLAY when forSlikeAnalytics is set,
                // because they were rewritten to SL_LOADED above. Any exception from building or
                // sending the record is discarded.
                if (sendData && mySate != SlikePlayerState.SL_REPLAY) {
                    try {
                        sendAnalytics(context, config, mySate, playDuration, bufferDuration, videoTrackIndex, dBandwidth,
                                0, currentPosition,
                                totalDuration, extraParams, rpc,
                                statusInfo.volume, state != SlikePlayerState.SL_PLAYING, ha, pa, statusInfo);
                    } catch (Exception ex) {

                    }
                }
            }

            // After each handled media event, both timers restart from now and the per-event
            // counters go back to 0, so the next event measures only its own interval. Buffering
            // keeps playStartTime at 0.
            currentState = state;
            bufferStartTime = System.currentTimeMillis();
            if (state != SlikePlayerState.SL_BUFFERING) {
                playStartTime = System.currentTimeMillis();
            }
            playDuration = 0;
            bufferDuration = 0;
        }

        // Ad status routes the event to the ad record, whatever forSlikeAnalytics says.
        if (mAdStatusInfo != null) {
            sendAdAnalytics(config, mAdStatusInfo, state, ha, statusInfo);
        }
        // Media completion clears the playback variables and CoreUtils.ss and keeps a reference id
        // for the next playback; statusInfo must be present.
        if (forSlikeAnalytics && state == SlikePlayerState.SL_COMPLETED && mAdStatusInfo == null) {
            resetVars();
            CoreUtils.ss = "";
            strRefID = (!TextUtils.isEmpty(config.embededID)) ? config.embededID : config.mediaId;
            if (statusInfo.type.equalsIgnoreCase("tpu")) {
                strRefID = config.embededID;
            }
        }
    }

    /**
     * Maps a queue position to an ad slot number. Position 0 gives 1, -1 gives 3, and any other
     * value, such as 5, gives 2.
     */
    private int getAdType(SlikeAdsQueue mQueue) {
//        1- preroll
//        2- midroll
//        3- postroll
        int adType = 0;
        if (mQueue.position == 0) {
            //istPre->0, midroll -> gt0 && postroll -> -1
            adType = 1;// preroll
        } else if (mQueue.position == -1) {
            adType = 3;// postroll
        } else {
            adType = 2;// midroll
        }
        return adType;
    }

    /**
     * Builds the shared device and app block: time value, stream start time, screen resolution,
     * cookie acceptance (1 or 0), network type, CPU string, device size, config text, autoplay
     * flags and the four page-section parts. On any exception it returns null.
     */
    private String getAppDataString(Context context, SlikeConfig config, long ttime) {
        try {
            StreamingInfo info = config.streamingInfo;
            int totalEvents = 1;
            int screenResolution = SlikeDeviceDetails.getScreenResolution();
            double deviceSize = CoreUtilsBase.getDeviceSize();
            int cb = CookieManager.getInstance().acceptCookie() ? 1 : 0;

            String os_device_hw = "";
            String msgLength = "";

            os_device_hw = CoreUtilsBase.getStrCPU();
            int mobileNetworkType = CoreUtilsBase.getMobileNetworkType(context);


            String applicationData = "&it=%d&st=%d&sr=%d&te=%d&ce=%d&tg=%s&nt=%d&arc=%s&sd=%s&dm=%s%s&as=%s&l1=%s&l2=%s&l3=%s&l4=%s&ap=%s";

            // Updates the page-section fields before they are read in the format call below.
            splitPageSection(config.pageSection);

            String adsettingprams = config.toString();

            // Uses the default locale, so the %s device size is written with that locale's number
            // formatting.
            applicationData = String.format(Locale.getDefault(), applicationData,
                    ttime,
                    info.lStartTime,
                    screenResolution,
                    totalEvents,
                    cb,
                    msgLength,
                    mobileNetworkType,
                    os_device_hw,
                    deviceSize,
                    "", // free field 1
                    adsettingprams,
                    config.isAutoPlay,
                    pageSectionPart1, pageSectionPart2, pageSectionPart3, pageSectionPart4,
                    config.isAutoPlayNext

            );

            return applicationData;
        } catch (Exception e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Each call unregisters any earlier instance from EventManager and returns a fresh one that is
     * registered to receive events in update. Callers holding an older reference keep an instance
     * that no longer gets events.
     */
    public static SlikeAnalytics getInstance() {
        if (instance != null) {
            EventManager.unregisterEvent(instance);
            instance = null;
        }
        instance = new SlikeAnalytics();
        EventManager.registerEvent(instance);

        return instance;
    }

    /**
     * Builds the timing part of a media record. It maps the state to an event code and chooses the
     * position value, then appends the load timings and the CDN host name. Only evType and eType
     * are worked out here; the other values go into the format as they were passed.
     */
    private String getUpdatedString(String ss, String ts, long bw, int bt, String key, long pd, SlikePlayerState state, long bd,
                                    long ofFset, String gui, long duration, String flavorId) {
        String updatedString = "&du=%d&ss=%s&ts=%s&cbr=%d&k=%s&pd=%d&at=%d&bd=%d&et=%d&sg=%s";
        int evType = 0;
        // Maps states to codes, for example SL_PAUSE to 6 and SL_PLAY to 10; any state not listed
        // falls back to 3.
        if (state == SlikePlayerState.SL_LOADED) {
            evType = 1;
        } else if (state == SlikePlayerState.SL_START) {
            evType = 2;
        } else if (state == SlikePlayerState.SL_PLAYING) {
            evType = 3;
        } else if (state == SlikePlayerState.SL_ALLCOMPLETED) {//complete
            evType = 4;
        } else if (state == SlikePlayerState.SL_ENDED) {//end
            evType = 16;

        } else if (state == SlikePlayerState.SL_REPLAY) {
            evType = 5;
        } else if (state == SlikePlayerState.SL_PAUSE) {
            evType = 6;
        } else if (state == SlikePlayerState.SL_SEEKED || state == SlikePlayerState.SL_SEEKING) {
            evType = 7;
        } else if (state == SlikePlayerState.SL_QUALITYCHANGE) {
            evType = 8;
        } else if (state == SlikePlayerState.SL_PLAY) {
            evType = 10;
        } else if (state == SlikePlayerState.SL_FSENTER || state == SlikePlayerState.SL_FSEXIT) {
            evType = 11;
        } else if(state == SlikePlayerState.SK_VIDEOPLAYED) {
            evType = 14;
        } else {
            evType = 3;
        }

        // These three checks come after the chain because SL_ERROR, SL_NFP and SL_EXIT would
        // otherwise have received the default 3.
        if (state == SlikePlayerState.SL_ERROR) {
            evType = -10;
        }
        if (state == SlikePlayerState.SL_NFP) {
            evType = 15;//custom type
        }

        if (state == SlikePlayerState.SL_EXIT) {
            evType = 12;
        }
        long eType;
        // Ended and completed records report the full duration as the position, and other states
        // report the actual offset. For live streams the caller passes duration -1, so an ended
        // live record sends et=-1.
        if (state == SlikePlayerState.SL_ENDED
                || state == SlikePlayerState.SL_COMPLETED) {
            eType = duration;
        } else {
            eType = ofFset;
        }

        updatedString = String.format(Locale.getDefault(), updatedString,
                duration,
                ss,//session start time
                ts,//video start time
                bw, //bandwidth
                key,//id of media
                pd,//
                evType,//Event type
                bd,//Long Buffered
                eType,//offset
                gui);//gui options

        updatedString = updatedString + "&tit=" + nConfLoadTime;
        updatedString = updatedString + "&tis=" + nVideoLoadTime;
        updatedString = updatedString + "&tim=" + nManifestLoadTime;
        updatedString = updatedString + "&tsm=" + nPlayerLoadTime;
        updatedString = updatedString + "&cdn=" + CoreUtilsBase.getHostName();

        return updatedString;
    }

    /**
     * Tears down on activity destroy. It cancels Volley requests tagged with TAG and all other
     * pending requests, calls handleOnDestroy on the application-context Volley object, cancels
     * the stored request, and unregisters this instance. Any exception, such as a missing context,
     * is swallowed after optional logging.
     */
    private void handleOnDestroy() {
        try {
            Context mContext = SlikeGlobalDataCache.getInstance().getContext();


            Volley.get(mContext).getRequestQueue().cancelAll(TAG);
            Volley.get(mContext).cancelAllRequests();
            Volley.get(mContext.getApplicationContext()).handleOnDestroy();

            if (stringRequest != null && !stringRequest.isCanceled()) {
                stringRequest.cancel();
            }
            if (stringRequest != null) {
                stringRequest = null;
            }

            EventManager.unregisterEvent(this);
            instance = null;
        } catch (Exception ex) {
            if (ConfigLoader.showLogs) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns all per-playback state to its starting values. It also empties the static
     * CoreUtils.ss and ts, which affects every path that reads them. It re-arms sendNFP so the
     * near-finish record can fire once for the new playback.
     */
    private void resetVars() {
        currentState = null;
        playbackPhase = 0;
        nVideoLoadTime = 0;
        nPlayerLoadTime = 0;
        bufferDuration = 0;
        playDuration = 0;
        videoLoadStartTime = 0;
        bufferStartTime = 0;
        playStartTime = 0;
        seekPending = 0;
        extraParams = "";
        CoreUtils.ss = "";
        CoreUtils.ts = "";
        sendNFP = true;
    }

    /**
     * Builds a "cue~~" record with the cue id, CoreUtils.ss, the current time as &ets, the cue
     * source type and the measured latency. It is called straight from update, not through the
     * executor.
     */
    @SuppressLint("RestrictedApi")
    private void sendCueAnalytics(CueMDO cueMDO, long latency) {
        Context mContext = SlikeGlobalDataCache.getInstance().getContext();

        String strURL = "msgid=" + cueMDO.getId() + "&ss=" + CoreUtils.ss + "&ets=" + System.currentTimeMillis();
        strURL += "&cm=" + cueMDO.getSourceType() + "&lt=" + latency;
        strURL = String.format("cue~~%s", strURL);

        SA.get().sendToScheduler(mContext, strURL, CoreUtilsBase.getAnalyticsBaseURL());
    }

    /**
     * Sends one error record. It combines the OS string, config, screen name, app data block,
     * error text and code, live and audio flags, reference id, CDN, position, replay counter and
     * bandwidth. It returns without sending for testing, GDPA, a null config, an empty base URL,
     * null streaming info, a null media id or any state other than SL_ERROR.
     */
    @SuppressLint("RestrictedApi")
    private void sendErrorAnalytics(SlikeConfig config, SlikePlayerState state, long playSecond, long bufferSecond, int videoTrackIndex,
                                    long bandwidth, int totalBufferSeconds, long offset, long totalDuration, String extraParamsString,
                                    int newplayType, float volume, boolean buffering, String ha, String errorString) {
        if (isTesting) return;
        if (SlikeGlobalDataCache.getInstance().getGDPAEnabled()) return;
        Context context = SlikeGlobalDataCache.getInstance().getContext();
        if (config == null) {
            return;
        }
        if (CoreUtilsBase.getAnalyticsBaseURL().isEmpty()) {
            return;
        }
        StreamingInfo streamingInfo = config.streamingInfo;
        if (streamingInfo == null) {
            return;
        } else if (config.mediaId == null) {
            return;
        }
        // The caller passes 0 here, so the app data block reports it=0 for error records.
        nConfLoadTime = totalBufferSeconds;
        if (recordedTime == 0) {
            recordedTime = System.currentTimeMillis();
        }

        if (state == SlikePlayerState.SL_ERROR) {
            String strURL = SlikeDeviceDetails.getFixedOSString() + config.toString();
            if (config != null) {
                strURL += "&url=" + config.screenName;
            }
            strURL += getAppDataString(context, config, nConfLoadTime);
            // errorString and videoErrorCode carry the same encoded player error when called from
            // calculateAnalyticsInternal.
            strURL += "&errtext=" + errorString + "&errcode=" + videoErrorCode + "&oss=2";
            strURL += "&il=" + (streamingInfo.isLive ? "1" : "0");
            strURL += "&ia=" + config.streamingInfo.isAudioOnly;
            strURL += "&rid=" + strRefID;
            strURL += "&cdn=" + CoreUtilsBase.getHostName();
            strURL += "&vp=" + offset;
            strURL += "&rtc=" + newplayType;
            strURL += "&cbr=" + bandwidth;
            SA.get().sendToScheduler(context, strURL, CoreUtilsBase.getAnalyticsBaseURL());
            videoErrorCode = "";
        }
    }

    /**
     * Keeps only the text before the first "&" as customGroup, so "grp&x=1" gives "grp". Empty
     * input leaves the previous value.
     */
    private void splitCustomAnalytics(String customAnalytics) {
        if (TextUtils.isEmpty(customAnalytics)) {
            return;
        }

        try {
            String[] retVal = customAnalytics.split("&");
            customGroup = retVal[0];
        } catch (Exception e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills iu1, iu2 and iu3 from an ad unit path; null input leaves all three unchanged.
     */
    private void splitIuSection(String iuSection) {
        if (iuSection == null) {
            return;
        }
        try {
            String[] retVal = iuSection.split("/");
            StringBuilder sb = new StringBuilder();

            // Segments are counted from index 3 after splitting on "/". "/net/site/sec/sub/a/b"
            // gives iu1 "sec", iu2 "sub" and iu3 "a.b". Empty segments still use up an index. With
            // only one segment after iu2, iu3 is that segment.
            for (int i = 3; i < retVal.length; i++) {
                if (!TextUtils.isEmpty(retVal[i]) && i == 3) {
                    iu1 = (retVal[i]);
                } else if (!TextUtils.isEmpty(retVal[i]) && i == 4) {
                    iu2 = (retVal[i]);
                } else if (!TextUtils.isEmpty(retVal[i]) && i == 5) {
                    sb.append((retVal[i]));
                    iu3 = sb.toString();
                } else if (!TextUtils.isEmpty(retVal[i]) && i > 5) {
                    sb.append(".");
                    sb.append((retVal[i]));
                    iu3 = sb.toString();
                }
            }
        } catch (Exception e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits on dots into at most four parts, so "news.india.city.local.extra" gives news, india,
     * city and "local.extra". Empty segments leave the matching field at its previous value.
     */
    private void splitPageSection(String pageSection) {
        if (TextUtils.isEmpty(pageSection)) {
            return;
        }
        StringBuilder sb = new StringBuilder();

        String[] retVal = pageSection.split("\\.", 4);

        for (int i = 0; i < retVal.length; i++) {

            if (!TextUtils.isEmpty(retVal[i]) && i == 0) {
                pageSectionPart1 = (retVal[i]);
            } else if (!TextUtils.isEmpty(retVal[i]) && i == 1) {
                pageSectionPart2 = (retVal[i]);
            } else if (!TextUtils.isEmpty(retVal[i]) && i == 2) {
                pageSectionPart3 = (retVal[i]);
            } else if (!TextUtils.isEmpty(retVal[i]) && i > 2) {
                sb.append((retVal[i]));
                pageSectionPart4 = sb.toString();
            }
        }

    }

    /**
     * Public entry point for media and ad events; the call returns at once and the work runs later
     * on the executor thread.
     */
    public void calculateAnalytics(SlikeConfig config, SlikePlayerState state, ISlikePlayerBase player,
                                   String playerErrorCode, int videoTrackIndex, long dBandwidth, StatusInfo statusInfo,
                                   boolean forSlikeAnalytics, String hostASN, String proxyASN) {
        // Events run one at a time on a single background thread, in the order they arrive.
        ANALYTICS_EXECUTOR.execute(() ->
                runCalculateAnalytics(config, state, player, playerErrorCode, videoTrackIndex, dBandwidth,
                        statusInfo, forSlikeAnalytics, hostASN, proxyASN));
    }

    /**
     * Builds and sends one ad record. It maps the ad state to an event code, adds prefetch and
     * error extras, takes iu parts from the VAST URL, then appends app, device, timing, provider,
     * volume, error, stream and config details. It drops the event for testing, an empty base URL,
     * a null media id, a YouTube preferred type, an empty ad unit list or states with no ad code.
     */
    @SuppressLint({"DefaultLocale", "RestrictedApi"})
    public void sendAdAnalytics(SlikeConfig config, AdStatusInfo mAdStatusInfo, SlikePlayerState state, String ha,
                                StatusInfo statusInfo) {
        if (isTesting) return;
        if (CoreUtilsBase.getAnalyticsBaseURL().isEmpty()) {
            return;
        }
        Context context = SlikeGlobalDataCache.getInstance().getContext();
        String vai = mAdStatusInfo.adId;
        long vp = mAdStatusInfo.mediaPosition;
        long adu = mAdStatusInfo.duration;
        long cp = mAdStatusInfo.position;
        int muted = mAdStatusInfo.muted;
        int rt = mAdStatusInfo.retryCount;
        SlikeAdsQueue mQueue = mAdStatusInfo.currentSlikeAdsQueue;

        long nATR = mAdStatusInfo.lStartupTime;
        long nATL = mAdStatusInfo.lLoadTime;
        int vl = (int) mAdStatusInfo.volume;
        String adErrorCode = mAdStatusInfo.adErrCode;
        String mediaId = "";
        StreamingInfo streamingInfo = null;
        boolean isGDPREnable = SlikeGlobalDataCache.getInstance().getGDPAEnabled();
        // A pending isFTP flag is consumed first. Otherwise a real (non-prefetch) ad request with
        // an empty CoreUtils.ss creates a new one, so ad records can start a session before the
        // media load.
        if (config != null) {
            streamingInfo = config.streamingInfo;
            if (config.mediaId == null) {
                return;
            } else if (streamingInfo.isFTP) {
                streamingInfo.isFTP = false;
            } else if (CoreUtils.ss.isEmpty() && state == SlikePlayerState.SL_ADREQUEST && !mAdStatusInfo.isPrefetch) {
                CoreUtils.ss = CoreUtilsBase.getSSID(config.mediaId);
            }

            if (config.preferredVideoType == VideoSourceType.VIDEO_SOURCE_YT) {
                return;
            }
            mediaId = config.mediaId;
            // statusInfo must be present whenever config is; "tpu" content reports the embed id as
            // the key.
            if (statusInfo.type.equalsIgnoreCase("tpu")) {
                mediaId = config.embededID;
            }
        }

        if (mQueue != null) {
            // A queue whose unit list exists but is empty stops the record; a null list does not.
            if (mQueue.arrAdsUnit != null && mQueue.arrAdsUnit.size() == 0) {
                return;
            }
        }
        String strURL;
        int adType = mAdStatusInfo.adPostionAt;
        int evType = 0;

        // SL_Q0 to SL_Q3 give 3 to 6, for example SL_Q2 gives 5. A skip sends 8 and sets
        // isAdSkipped, so the completion that follows maps to -1 and is dropped, and the flag is
        // cleared. Both reset playStartTime so media play time restarts after the ad.
        if (state == SlikePlayerState.SL_ADREQUEST) {
            evType = 0;
        } else if (state == SlikePlayerState.SL_ADSTART) {
            evType = 1;
        } else if (state == SlikePlayerState.SL_ERROR) {
            evType = 2;
        } else if (state == SlikePlayerState.SL_Q0) {
            evType = 3;
        } else if (state == SlikePlayerState.SL_Q1) {
            evType = 4;
        } else if (state == SlikePlayerState.SL_Q2) {
            evType = 5;
        } else if (state == SlikePlayerState.SL_Q3) {
            evType = 6;
        } else if (state == SlikePlayerState.SL_COMPLETED || state == SlikePlayerState.SL_ENDED) {
            playStartTime = System.currentTimeMillis();
            if (!isAdSkipped) {
                evType = 7;
            } else {
                evType = -1;
            }
            isAdSkipped = false;
        } else if (state == SlikePlayerState.SL_SKIPPED) {
            playStartTime = System.currentTimeMillis();
            isAdSkipped = true;
            evType = 8;
        } else if (state == SlikePlayerState.SL_CLICKED) {
            evType = 9;
        } else if (state == SlikePlayerState.SL_ADRESPONSE) {
            evType = 10;
        } else if (adType == 3 && state == SlikePlayerState.SL_ALLCOMPLETED) {
            evType = 14;
        } else {
            evType = -1; //not required for AD
        }

        if (evType == -1) {//not required for AD
            return;
        }

        String strVastURL;
        // update defaults this value to an empty string, so the else branch only runs when a
        // caller passes null; that branch also needs a non-null config.
        if (ha != null) {
            if (adType == 1) {
                vp = 0;//preroll set position to 0
            }
            // Prefetch requests and errors report slot -1. The first ad in the set (index 0)
            // starts a new CoreUtils.pfID, and the total ad count and current index are appended.
            if (((state == SlikePlayerState.SL_ADREQUEST) || (state == SlikePlayerState.SL_ERROR))
                    && mAdStatusInfo.isPrefetch) {
                strURL = AD_ANALYTICS_BASE;
                adType = -1;
                if (mAdStatusInfo.currentAdsIndex == 0) {
                    CoreUtils.pfID = CoreUtilsBase.getSSID(".pfid");
                }
                strURL += "&noss=true";
                if (mAdStatusInfo != null) {
                    strURL += "&mrtad=" + mAdStatusInfo.nTotalAds;// -> rt /total count
                    strURL += "&rt=" + mAdStatusInfo.currentAdsIndex;
                }
            } else if (state == SlikePlayerState.SL_ERROR) {
                strURL = AD_ANALYTICS_BASE;
                strURL += "&noss=true";

                if (mAdStatusInfo != null) {
                    strURL += "&mrtad=" + mAdStatusInfo.nTotalAds;
                    strURL += "&rt=" + mAdStatusInfo.currentAdsIndex;
                }
            } else if (state == SlikePlayerState.SL_ADSTART) {
                strURL = AD_ANALYTICS_BASE;
            } else {
                // Any other ad event leaves prefetch mode by clearing CoreUtils.pfID.
                strURL = AD_ANALYTICS_BASE;
                CoreUtils.pfID = "";
            }
            if (state == SlikePlayerState.SL_ERROR && CoreUtils.pfID.isEmpty()) {
                CoreUtils.pfID = CoreUtilsBase.getSSID(".pfid");
            }


            // For provider 1 with ad units, the "iu" query parameter of the first unit's VAST URL
            // feeds iu1 to iu3. Parse failures are ignored, so the previous values remain.
            if (mAdStatusInfo.adsProvider == 1) {
                if (mQueue != null && mQueue.arrAdsUnit != null && mQueue.arrAdsUnit.size() > 0) {
                    strVastURL = mQueue.arrAdsUnit.get(0).strVastURL;
                    String iuSection = "";
                    try {
                        Uri uri = Uri.parse(strVastURL);
                        iuSection = uri.getQueryParameter("iu");
                        if (!TextUtils.isEmpty(iuSection)) {
                            splitIuSection(iuSection);
                        }
                    } catch (Exception e) {
                    }

                }
            }

            // adu is passed twice because the base string has both du and adu placeholders.
            strURL = String.format(strURL, vai, vp, adu, adu, adType, cp, muted, evType, mAdStatusInfo.adId,
                    rt, mediaId, CoreUtils.ss, CoreUtils.ts, iu1, iu2, iu3, customGroup);
        } else {
            strURL = AD_ANALYTICS_BASE;
            strURL = String.format(strURL, vai, vp, adu, adu, adType, cp, muted, evType, 0,
                    rt, config.mediaId, CoreUtils.ss, CoreUtils.ts, iu1, iu2, iu3, customGroup);
        }
        // creativeId and adTy must be non-null, since isEmpty is called on them.
        if (!mAdStatusInfo.creativeId.isEmpty()) {
            strURL += "&adci=" + mAdStatusInfo.creativeId;
        }

        if (!mAdStatusInfo.adTy.isEmpty()) {
            strURL += "&adty=" + mAdStatusInfo.adTy;
        }
        strURL += "&pf=" + mAdStatusInfo.isPrefetch;
        if (!CoreUtils.pfID.isEmpty() && mAdStatusInfo.isPrefetch) {
            strURL += "&pfid=" + CoreUtils.pfID;
        }

        if (config != null) {
            // vp is passed as the time value, so the app data block's it field carries the media
            // position for ad records.
            strURL += getAppDataString(context, config, vp);
        }

        strURL += "&" + SlikeDeviceDetails.getFixedOSString();

        if (config != null) {
            strURL += "&url=" + config.screenName;
        }

        // A missing error code is sent as an empty, URI-encoded value.
        if (adErrorCode == null) {
            adErrorCode = "";
        }
        try {
            adErrorCode = Uri.encode(adErrorCode);
        } catch (Exception e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        }
        strURL += "&atr=0";
        strURL += "&atc=" + nATR;//time to load ad
        strURL += "&atl=" + nATL;// time to receive player event
        strURL += "&s=" + mAdStatusInfo.adsProvider;// ads provider
        strURL += "&vl=" + vl;// volume information
        strURL += "&err=" + adErrorCode;// oats error string
        strURL += "&usid=" + SlikeDeviceDetails.getSessionID(context);

        if (streamingInfo != null) {
            strURL += streamingInfo.strMeta;
            strURL += "&pt=" + streamingInfo.playerType.getIndex();
            strURL += "&stt=" + streamingInfo.getStreamType();

        }
        if (config != null) {
            strURL += "&av=" + config.appVersion;
            strURL += config.toString();
        }
        strURL += "&ha=" + ha;
        strURL += "&tima=" + 0;


        // Both branches pass the same string to sendToScheduler; only the log text differs.
        if ((state == SlikePlayerState.SL_ADREQUEST && mAdStatusInfo.isPrefetch) || isGDPREnable) {
            if (ConfigLoader.showLogs) {
                Log.d(TAG, "SlikeAnalytics  :: AD :: send " + strURL);
            }

            SA.get().sendToScheduler(context, strURL, CoreUtilsBase.getAnalyticsBaseURL());
        } else {
            if (ConfigLoader.showLogs) {
                Log.d(TAG, "SlikeAnalytics  :: AD :: save " + strURL);
            }

            SA.get().sendToScheduler(context, strURL, CoreUtilsBase.getAnalyticsBaseURL());
        }
    }

    /**
     * Armed by resetVars and cleared after the first near-finish record, so that record fires at
     * most once per playback.
     */
    private boolean sendNFP = false;

    /**
     * Sends one media record when the state or elapsed time calls for it, and keeps running totals
     * between sends. calculateAnalyticsInternal passes buffering as true for every state except
     * SL_PLAYING. Playing updates therefore wait for the interval, while other states go out at
     * once.
     */
    @SuppressLint("RestrictedApi")
    public void sendAnalytics(Context context, SlikeConfig config, SlikePlayerState state, long playSecond, long bufferSecond,
                              int videoTrackIndex, long bandwidth, int totalBufferSeconds, long offset, long totalDuration,
                              String extraParamsString, int newplayType, float volume, boolean buffering, String ha,
                              String pa, StatusInfo slikeStatus) {
        if (isTesting) return;
        if (SlikeGlobalDataCache.getInstance().getGDPAEnabled()) return;

        SlikePlayerState mySate = state;

        // Without a config, only a non-empty extras string is sent, prefixed by the OS string.
        if (config == null) {
            if (!extraParamsString.isEmpty()) {
                String ANALSIP = SlikeDeviceDetails.getFixedOSString();
                if (config != null) {
                    ANALSIP += "&url=" + config.screenName;
                }
                ANALSIP += extraParamsString;
                SA.get().sendToScheduler(context, ANALSIP, CoreUtilsBase.getAnalyticsBaseURL());
            }
            return;
        }
        if (CoreUtilsBase.getAnalyticsBaseURL().isEmpty()) {
            return;
        }
        StreamingInfo streamingInfo = config.streamingInfo;
        if (streamingInfo == null) {
            return;
        } else if (config.mediaId == null) {
            return;
        }
        // The caller passes 0, so media records also report it=0 in the app data block.
        nConfLoadTime = totalBufferSeconds;
        // A load or replay zeroes all running totals so the new playback starts from nothing.
        if (state == SlikePlayerState.SL_LOADED || state == SlikePlayerState.SL_REPLAY) {
            myPD = 0;
            playedDuration = 0;
            totalBufferDuration = 0;
            recordedTime = 0;
        }
        // Negative play time counts as 0. playedDuration is reset after each send, while myPD
        // keeps growing until the next load.
        totalBufferDuration += bufferSecond;
        if (playSecond < 0) playSecond = 0;
        playedDuration += playSecond;
        myPD += playSecond;

        if (recordedTime == 0) {
            recordedTime = System.currentTimeMillis();
        }

        // Fires once when play time passes 95% of a non-live duration (integer arithmetic). For
        // example, a 60000 ms video triggers it once myPD exceeds 57000. The record is sent
        // immediately as SL_NFP, except on ended or exit events.
        if (config != null && !config.streamingInfo.isLive && sendNFP
                && totalDuration > 0 && myPD > ((95 * totalDuration) / 100)
                && state != SlikePlayerState.SL_ENDED && state != SlikePlayerState.SL_EXIT) {
            sendNFP = false;
            buffering = true;
            mySate = SlikePlayerState.SL_NFP;
        }

        // For example, with playing events every 10 s after a load record, the first two are only
        // added to the totals and the third, at 30 s, is sent.
        if (buffering || (System.currentTimeMillis() - recordedTime >= intervalTime)
                || mySate == SlikePlayerState.SL_ENDED
                || mySate == SlikePlayerState.SL_ALLCOMPLETED
                || mySate == SlikePlayerState.SL_LOADED) {
            String GET1PART = "";
            // Only load, end and all-completed records carry the full device and app block, plus
            // &aud true for MP3 and false otherwise.
            if (mySate == SlikePlayerState.SL_LOADED || mySate == SlikePlayerState.SL_ENDED || mySate == SlikePlayerState.SL_ALLCOMPLETED) {
                String ANALSIP = SlikeDeviceDetails.getFixedOSString();
                if (config != null) {
                    ANALSIP += "&url=" + config.screenName;
                    if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_MP3)) {
                        ANALSIP += "&aud=true";
                    } else {
                        ANALSIP += "&aud=false";
                    }
                }
                GET1PART = ANALSIP + getAppDataString(context, config, nConfLoadTime);
            }


            String flavorId = streamingInfo.getCurrentStream() != null ? config.streamingInfo.getCurrentStream().getBitrateFlavorID(videoTrackIndex) : "";
            String key = config.mediaId;
            String sUrl;
            // Live streams report duration -1.
            long duration = config.streamingInfo.isLive ? -1 : totalDuration;
            // Uses the same key rules as the init record: a source code plus the stream URL or its
            // MD5 for external players without a media id, or the embed id for YT and DM players.
            if (TextUtils.isEmpty(key) && config.streamingInfo.isExternalPlayer) {
                String keyHeader = "un";
                if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_HLS)) {
                    keyHeader = "hl";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_FHLS)) {
                    keyHeader = "fh";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_SHLS)) {
                    keyHeader = "sh";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_DRM)) {
                    keyHeader = "dr";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_MP4)) {
                    keyHeader = "m4";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_YT)) {
                    keyHeader = "yt";
                    srcValue = 1;
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_FB)) {
                    keyHeader = "fb";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_DM)) {
                    keyHeader = "dm";
                    srcValue = 6;
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_DASH)) {
                    keyHeader = "ds";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_MP3)) {
                    keyHeader = "m3";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_GIF)) {
                    keyHeader = "gf";
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_VEBLER)) {
                    keyHeader = "vb";
                    srcValue = 4;
                } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_MEME)) {
                    keyHeader = "me";
                }
                String nkey = config.streamingInfo.streamsHashMap.get(config.preferredVideoType).strURL;
                if (nkey != null && nkey.startsWith("http")) {
                    nkey = Util.getMD5(nkey);
                }
                key = keyHeader + "." + nkey;

            } else {
                if ((config.playerType == SlikePlayerType.VIDEO_PLAYER_TYPE_YT
                        || config.playerType == SlikePlayerType.VIDEO_PLAYER_TYPE_DM)
                        && !TextUtils.isEmpty(config.embededID)) {
                    key = config.embededID;
                }
            }
            // slikeStatus must be present; "tpu" content always reports the embed id.
            if (slikeStatus.type.equalsIgnoreCase("tpu")) {
                key = config.embededID;
            }
            sUrl = GET1PART;
            sUrl += "&pt=" + streamingInfo.playerType.getIndex();
            // When the stream type is 0, the ordinal of the preferred video type is sent instead.
            sUrl += "&stt=" + (streamingInfo.getStreamType() != 0 ? streamingInfo.getStreamType() : config.preferredVideoType.ordinal());


            if (streamingInfo.isLive && mySate == SlikePlayerState.SL_NFP) {
                return;
            }
            sUrl += getUpdatedString(CoreUtils.ss, CoreUtils.ts, bandwidth, CoreUtilsBase.getcurrentBitrateEnum(bandwidth),
                    key, playedDuration, mySate, totalBufferDuration, offset, flavorId, duration, customGroup);

            sUrl += "&cbrbt=" + slikeStatus.currentBitrateIndex;

            sUrl += config.toString();
            // Adds the "stats~~" prefix in front of everything built so far; the parts appended
            // after this line follow it.
            sUrl = String.format(ANALYTICS_BASE, sUrl);
            sUrl += config.streamingInfo.strMeta;
            sUrl += extraParamsString;
            sUrl += "&il=" + (streamingInfo.isLive ? "1" : "0");
            sUrl += "&rpc=" + newplayType;
            sUrl += "&rid=" + strRefID;
            sUrl += "&vl=" + ((int) volume);
            sUrl += "&m=" + CoreUtilsBase.isDeviceMutable(context);
            sUrl += "&tpl=" + config.pageTemplate;

            if (config != null) {
                sUrl += "&av=" + config.appVersion;
                sUrl += "&ispr=" + config.ispr;
            }
            if (config.isPrerollEnabled == SlikeAdPriority.OFF) {
                sUrl += "&skpr=1";
            }
            if (config.isMidrollEnabled == SlikeAdPriority.OFF) {
                sUrl += "&skmd=1";
            }
            if (config.isPostrollEnabled == SlikeAdPriority.OFF) {
                sUrl += "&skps=1";
            }
            if (!CoreUtils.pfID.isEmpty()) {
                sUrl += "&pfid=" + CoreUtils.pfID;
            }

            // pa must be non-null; update defaults it to an empty string.
            if (!pa.isEmpty()) {
                sUrl += "&va=" + pa;
            }

            // A record is only sent while CoreUtils.ss is set, and &ha and &css are added only to
            // load records. The totals below are reset either way, so time counted for a skipped
            // record is not carried forward.
            if (CoreUtils.ss != null && !CoreUtils.ss.isEmpty()) {
                if (mySate == SlikePlayerState.SL_LOADED) {
                    sUrl += "&ha=" + ha;
                    sUrl += "&css=" + css;
                }
                sUrl += "&ets=" + System.currentTimeMillis();

                SA.get().sendToScheduler(context, sUrl, CoreUtilsBase.getAnalyticsBaseURL());
                if (ConfigLoader.showLogs)
                    Log.d(TAG, "SlikeAnalytics :: MEDIA : send to server : request " + sUrl);
            } else {
                if (ConfigLoader.showLogs) Log.d(TAG, "SS is empty");
            }

            recordedTime = System.currentTimeMillis();
            totalBufferDuration = playedDuration = 0;
        }
    }

    /**
     * Maps player type index 18, 15 and 19 to the labels used in &type, and any other index to an
     * empty string.
     */
    private String getPlayerType(int index) {
        return index == 18 ? "gif" : index == 15 ? "tpu" : index == 19 ? "meme" : "";
    }

    /**
     * Sends one "savelogs~~" record for GIF and embedded players. It sets CoreUtils.ss, picks the
     * key and source, maps the state to &at, and appends ss, ts and the app version. It returns
     * early when GDPA is enabled or config is null; config.embededID must be non-null.
     */
    @SuppressLint("RestrictedApi")
    public void sendEmbededAnalytics(SlikeConfig config, SlikePlayerState state, EmbededPlayerType embededPlayerType,
                                     StatusInfo slikeStatusInfo) {
        if (SlikeGlobalDataCache.getInstance().getGDPAEnabled()) return;
        if (config == null) {
            return;
        }
        if (ConfigLoader.showLogs) Log.d("slike-player", "status >>>>> :: " + state);
        Context context = SlikeGlobalDataCache.getInstance().getContext();
        // Load and replay empty CoreUtils.ss, so the check below creates a fresh one for them.
        if (state == SlikePlayerState.SL_LOADED || state == SlikePlayerState.SL_REPLAY) {
            CoreUtils.ss = "";
        }
        String strURL = SlikeDeviceDetails.getFixedOSString() + "&url=" + config.screenName;
        if (CoreUtils.ss.isEmpty()) {
            CoreUtils.ss = CoreUtilsBase.getSSID(config.mediaId);
        }
        // Embedded players use the embed id, or the video id when none is set; GIF and MEME use
        // the media id.
        String key = (config.embededID.isEmpty()) ? config.videoID : config.embededID;
        if (EmbededPlayerType.GIF == embededPlayerType || EmbededPlayerType.MEME == embededPlayerType) {
            key = config.mediaId;
        }
        strURL = String.format(EMBEDED_ANALYTICS_BASE, strURL);
        strURL += "&type=" + getPlayerType(config.streamingInfo.playerType.getIndex()) + "&vid=" + config.vendorID;
        strURL += "&k=" + key;
        strURL += "&pt=" + config.streamingInfo.playerType.getIndex();
        strURL += "&stt=" + config.streamingInfo.getStreamType();
        // Embedded players send the stored srcValue, and all other types send 3.
        if (EmbededPlayerType.EMBEDED == embededPlayerType) {
            strURL += "&src=" + srcValue;
        } else {
            strURL += "&src=" + 3;
        }
        if (state == SlikePlayerState.SL_VIDEOREQUEST) {
            strURL += "&at=" + "105";
        } else if (state == SlikePlayerState.SL_LOADED) {
            if (EmbededPlayerType.EMBEDED == embededPlayerType) {
                strURL += "&at=" + "1";
                // For embedded players, status info message text is appended as it is to load and
                // start records.
                if (slikeStatusInfo != null && !slikeStatusInfo.msg.isEmpty()) {
                    strURL += slikeStatusInfo.msg;
                }
            } else {
                strURL += "&at=" + "1";
            }
        } else if (state == SlikePlayerState.SL_START) {
            if (EmbededPlayerType.EMBEDED == embededPlayerType) {
                strURL += "&at=" + "2";
                if (slikeStatusInfo != null && !slikeStatusInfo.msg.isEmpty()) {
                    strURL += slikeStatusInfo.msg;
                }
            } else {
                strURL += "&at=" + "2";
            }
        } else if (state == SlikePlayerState.SL_PLAYING) {
            if (EmbededPlayerType.EMBEDED == embededPlayerType) {
                strURL += "&at=" + "3";
            } else {
                strURL += "&at=" + "3";
            }
            // Only GIF playing records include position and duration, which need status info.
            if (EmbededPlayerType.GIF == embededPlayerType) {
                strURL += "&pd=" + slikeStatusInfo.position + "&du=" + slikeStatusInfo.duration;
            }
        } else if (state == SlikePlayerState.SL_ENDED) {
            strURL += "&at=" + "16";
        } else if (state == SlikePlayerState.SL_ALLCOMPLETED) {
            strURL += "&at=" + "4";
        } else if (EmbededPlayerType.EMBEDED == embededPlayerType && state == SlikePlayerState.SL_REPLAY) {
            strURL += "&at=6&rpc=1";
        } else if (state == SlikePlayerState.SL_ERROR) {
            strURL += "&at=-10";
        } else if (state == SlikePlayerState.SL_EXIT) {
            // Exit records need status info for position and duration.
            strURL += "&pd=" + slikeStatusInfo.position + "&du=" + slikeStatusInfo.duration;
            strURL += "&at=" + 12;
        } else {
            strURL += "&at=" + "2";
        }
        strURL += "&ss=" + CoreUtils.ss + "&ts=" + CoreUtils.ts;
        strURL += "&av=" + config.appVersion;

        if (ConfigLoader.showLogs) Log.d(TAG, strURL);

        SA.get().sendToScheduler(context, strURL, CoreUtilsBase.getAnalyticsBaseURL());
    }


    @Override
    public void update(Observable o, Object arg) {
        SlikePlayerState state;
        // The argument must be an EventMDO, since it is cast without a check.
        EventMDO obj = (EventMDO) arg;
        HashMap<String, Object> params = obj.getHashMap();
        if (params == null) {
            return;
        }
        // Events without "satype" count as internal; internal events only reach the destroy check
        // below.
        SlikeAnalyticsType slikeAnalyticsType = SlikeAnalyticsType.S_A_T_INTERNAL;
        if (params.containsKey("satype")) {
            slikeAnalyticsType = (SlikeAnalyticsType) params.get("satype");
        }
        // GIF and embedded events bypass the executor and are sent from the calling thread.
        // Position, duration, buffer and msg entries overwrite fields of the "ps" status info,
        // which must be present when any of them is.
        if (slikeAnalyticsType == SlikeAnalyticsType.S_A_T_MEDIA_GIF || slikeAnalyticsType == SlikeAnalyticsType.S_A_T_MEDIA_EMBEDED) {
            StatusInfo slikeStatusInfo = null;
            if (params.containsKey("ps")) {
                slikeStatusInfo = (StatusInfo) params.get("ps");
            }
            state = null;
            if (params.containsKey("evt")) {
                state = (SlikePlayerState) params.get("evt");
            }
            EmbededPlayerType embededPlayerType = (slikeAnalyticsType == SlikeAnalyticsType.S_A_T_MEDIA_GIF) ?
                    EmbededPlayerType.GIF : EmbededPlayerType.EMBEDED;

            SlikeConfig config = null;
            if (params.containsKey("config")) {
                config = (SlikeConfig) params.get("config");
            }
            if (obj.getHashMap().containsKey("current_pos")) {
                slikeStatusInfo.position = (Long) obj.getHashMap().get("current_pos");
            }
            if (obj.getHashMap().containsKey("total_duration")) {
                slikeStatusInfo.duration = (Long) obj.getHashMap().get("total_duration");
            }
            if (obj.getHashMap().containsKey("buffered_pos")) {
                slikeStatusInfo.buffer = (Long) obj.getHashMap().get("buffered_pos");
            }
            if (obj.getHashMap().containsKey("msg")) {
                slikeStatusInfo.msg = (String) obj.getHashMap().get("msg");
            }
            try {
                // GIF events flagged for dispatch to a parent are skipped. A flag of the wrong
                // type also skips the event, through the catch.
                if (slikeAnalyticsType == SlikeAnalyticsType.S_A_T_MEDIA_GIF
                        && params.containsKey("dispatch_to_Parent")) {
                    if ((boolean) params.get("dispatch_to_Parent")) {
                        return;
                    }
                }
            } catch (Exception e) {
                return;
            }

            sendEmbededAnalytics(config, state, embededPlayerType, slikeStatusInfo);
            return;
        }

        state = obj.getState();
        // Activity destroy tears this instance down, but handling continues, so a media, ad or cue
        // type can still be processed below.
        if (obj.getType() == SlikeEventType.ACTIVITY && state == SlikePlayerState.SL_ONDESTROY) {
            handleOnDestroy();
        }

        if (slikeAnalyticsType == SlikeAnalyticsType.S_A_T_MEDIA || slikeAnalyticsType == SlikeAnalyticsType.S_A_T_AD || slikeAnalyticsType == SlikeAnalyticsType.S_A_T_CUE) {
            // Ad progress ticks are ignored.
            if (obj.getState() == SlikePlayerState.SL_ADPROGRESS) {
                return;
            }

            if (state == null) {
                return;
            }

            boolean sendToMediaSlikeAnalytics = true;
            if (params.containsKey("forSlikeAnalytics")) {
                sendToMediaSlikeAnalytics = (boolean) params.get("forSlikeAnalytics");
            }

            SlikeConfig config = null;
            if (params.containsKey("config")) {
                config = (SlikeConfig) params.get("config");
            }
            ISlikePlayerBase player = null;
            if (params.containsKey("player")) {
                player = (ISlikePlayerBase) params.get("player");
            }
            // An explicit forSlikeAnalytics of false in the map stops media, ad and cue handling
            // entirely.
            if (params.size() != 0 && sendToMediaSlikeAnalytics) {
                String playerErrorCode = null;
                if (params.containsKey("playererrorcode")) {
                    // Any error value is turned into text, then URL-encoded so it can be appended
                    // to &err as it is.
                    playerErrorCode = params.get("playererrorcode") + "";
                }
                if (playerErrorCode != null) {
                    try {
                        playerErrorCode = URLEncoder.encode(playerErrorCode, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        if (ConfigLoader.showLogs) {
                            e.printStackTrace();
                        }
                    }
                }
                int videoTrackIndex = -1;
                if (params.containsKey("trackid")) {
                    // trackid and bandwidth must be boxed ints; when absent, the track index is -1
                    // and the bandwidth is 0.
                    videoTrackIndex = (int) params.get("trackid");
                }
                int dBandwidth = 0;
                StatusInfo slikeStatusInfo = null;
                if (params.containsKey("bandwidth")) {
                    dBandwidth = (int) params.get("bandwidth");
                }
                if (params.containsKey("ps")) {
                    slikeStatusInfo = (StatusInfo) params.get("ps");
                }

                boolean forSlikeAnalytics = false;
                if (slikeAnalyticsType == SlikeAnalyticsType.S_A_T_MEDIA) {
                    forSlikeAnalytics = true;
                }
                String ha = "";
                if (params.containsKey("ha")) {
                    ha = (String) params.get("ha");
                }

                String pa = "";
                if (params.containsKey("pa")) {
                    pa = (String) params.get("pa");
                }

                // Ad events always get a StatusInfo, and its adStatusInfo is set from the map or
                // to null. A non-null value is what sends the event down the ad path in
                // calculateAnalyticsInternal.
                if (!forSlikeAnalytics && slikeAnalyticsType == SlikeAnalyticsType.S_A_T_AD &&
                        obj.getType() == SlikeEventType.AD && obj.getState() != SlikePlayerState.SL_ADPROGRESS) {
                    if (slikeStatusInfo == null) {
                        slikeStatusInfo = new StatusInfo();
                    }
                    slikeStatusInfo.adStatusInfo = null;
                    if (params.containsKey("adstatusinfo")) {
                        slikeStatusInfo.adStatusInfo = (AdStatusInfo) params.get("adstatusinfo");
                    }
                }
                // Media events take position, duration and buffer from the map over those in "ps",
                // which must be present.
                if (forSlikeAnalytics) {//for sending media position. duration and buffering duration
                    if (obj.getHashMap().containsKey("current_pos")) {
                        slikeStatusInfo.position = (Long) obj.getHashMap().get("current_pos");
                    }
                    if (obj.getHashMap().containsKey("total_duration")) {
                        slikeStatusInfo.duration = (Long) obj.getHashMap().get("total_duration");
                    }
                    if (obj.getHashMap().containsKey("buffered_pos")) {
                        slikeStatusInfo.buffer = (Long) obj.getHashMap().get("buffered_pos");
                    }
                }
                // Fullscreen changes are only reported when the user triggered them.
                if (slikeAnalyticsType == SlikeAnalyticsType.S_A_T_MEDIA
                        && (state == SlikePlayerState.SL_FSENTER ||
                        state == SlikePlayerState.SL_FSEXIT)) {
                    if (!slikeStatusInfo.isUserInitiatedEvent) {
                        return;
                    }
                }

                // Cue data rides on a separate "status_info" entry and is sent right away, before
                // the media or ad event is queued.
                StatusInfo statusInfo = null;
                if (params.containsKey("status_info")) {
                    statusInfo = (StatusInfo) params.get("status_info");
                }
                if (statusInfo != null) {
                    HashMap<String, Object> cuePointData = statusInfo.cueMap;
                    if (cuePointData != null &&
                            cuePointData.containsKey("cue_data") && cuePointData.containsKey("latency")) {
                        CueMDO cueMDO = (CueMDO) cuePointData.get("cue_data");
                        long latency = (long) cuePointData.get("latency");
                        if (cueMDO != null) {
                            sendCueAnalytics(cueMDO, latency);
                        }
                    }
                }

                // The media or ad work is queued last, so the cue record above is handed off
                // before this event's analytics run.
                calculateAnalytics(config, state, player, playerErrorCode, videoTrackIndex, dBandwidth,
                        slikeStatusInfo, forSlikeAnalytics, ha, pa);
            }
        }
    }
}
