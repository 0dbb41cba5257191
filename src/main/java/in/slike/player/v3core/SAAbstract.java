/*
 * Turns player and ad state changes into query-string analytics records and hands them off for
 * sending. calculateAnalytics is the entry point: it drops repeated or ignored updates, finds the
 * Stream for the status id, and updates the play, buffer and pause timers through
 * updatePlayDuration. It then routes ad updates to sendAdData and content changes to
 * sendVideoData. Both builders read settings from ConfigLoader, append the stream's ss/ts and
 * session id, and pass the text through writeToDB to sendToScheduler, which sends a GET to the
 * analytics track endpoint unless multiStat is set. A GET response can change intervalTime, which
 * throttles how often an unchanged state is recorded again, and the session id and its timestamp
 * are static, so every instance shares them.
 */
package in.slike.player.v3core;

import app.network.HttpRequest;
import app.player.cache.PlayerCacheHolder;

import net.rentarex.StringHttpCallback;
import net.rentarex.StringResponse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;

import com.dravenix.netkit.entity.HttpMethod;
import com.dravenix.netkit.exception.HttpException;

import in.slike.player.v3core.commoncore.UAR;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.configs.PageConfig;
import in.slike.player.v3core.netkit.utils.SlikeExecutorService;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.SAException;

import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all tracking state for one player's analytics. Subclasses supply the server-clock queries
 * and the no-argument init(); everything else is implemented here and is driven by
 * calculateAnalytics.
 */
abstract class SAAbstract {
    /** The server's time as last synced, in ms (0 before any sync). */
    public abstract long getLastServerTime(Context context);

    /** The measured latency to the server, in ms. */
    public abstract long getLatency(Context context);

    /** The current time on the server's clock, in ms. */
    public abstract long getServerTime(Context context);

    /**
     * Abstract no-argument hook, separate from the package-private init(Context) below, which only
     * reads the cookie setting.
     */
    public abstract void init();

    private final String TAG = "SALog";
    /**
     * Last ad status accepted by calculateAnalytics, used to drop a repeated ad state. The
     * calculateAnalytics video path passes a null ad status, and sendVideoData stores it here, so
     * any content record with a stream clears this value and lets the next ad state through even
     * if it repeats.
     */
    protected AdsStatus lastKnownAdStatus;
    protected String currentMediaID = "";
    /**
     * Status behind the latest content record. calculateAnalytics assigns it before sendVideoData
     * runs, so inside sendVideoData it equals the incoming status. updatePlayDuration runs before
     * the reassignment and therefore sees the earlier status here.
     */
    protected Status lastKnownStatus = null;
    /**
     * The status that was current before lastKnownStatus; state 2 checks it to skip a record that
     * directly follows state 13.
     */
    private Status previousStatus = null;
    /**
     * Latched to true on a state 1 record when recommendations are on. Nothing here resets it, so
     * the rp, rsp and r fields keep being sent for later videos.
     */
    private boolean isrecommendation;
    /**
     * Reference id sent as rid. It is set to the stream id on states 12, 14 and 16, and read by
     * state 2, states 0/1 and the error fragment.
     */
    private String strRefID = "";
    /**
     * Timestamp of the last status handled by sendVideoData. calculateAnalytics records an
     * unchanged state again once the status timestamp minus this value reaches intervalTime.
     */
    private long recordedTime = 0L;
    /**
     * Throttle in ms, 10000 by default. A value of -1 makes calculateAnalytics return at once. The
     * GET response handler may replace it, and a response without "interval" yields 0, which lets
     * every repeated state through.
     */
    private long intervalTime = 10000;
    /**
     * Sticky ad duration and position: sendAdData replaces each only with a positive value from
     * the incoming ad status, and state 22 zeroes both. Zero values from later statuses therefore
     * keep the earlier figures.
     */
    private int adDuration;
    private int adPosition;
    /**
     * Timestamp of the previous ad milestone (states 22, 23, 26 and 35). The gap to the next
     * milestone gives adDataFetchTime or adMediaLoadTime.
     */
    private long adLoadTimeStamp = 0;
    /**
     * True from ad state 53 until state 54. While true, every ad record reports cp as the content
     * position saved in adBreakPosition.
     */
    private boolean adBreakPeriod;
    private long adBreakPosition;
    private boolean isInit = false;
    /**
     * Filled by a background task started in init(Context), so it stays false until that task has
     * run; sent as ce.
     */
    private boolean isCookieAccept;
    /**
     * Running sum of pd values. It is cleared on state 2 and when state 12, 13 or 1 arrives with a
     * positive sum, and it is only logged, never sent.
     */
    private long totalPD = 0;
    /**
     * Dot-separated parts set by splitPageSection and sent as l1 to l4; only non-empty parts
     * overwrite, so old values remain until resetPageSectionVars.
     */
    private String pageSection1 = "";
    private String pageSection2 = "";
    private String pageSection3 = "";
    private String pageSection4 = "";
    /**
     * Slash-separated ad unit parts set by splitIuSection for the state 22 record as iu1 to iu3.
     */
    private String adUnit1 = "";
    private String adUnit2 = "";
    private String adUnit3 = "";
    /**
     * Elapsed-time counters that sendVideoData sends and then zeroes. The three start times use 0
     * to mean that the clock is not running.
     */
    private long playedDuration = 0;
    private long bufferDuration = 0;
    private long pauseDuration = 0;
    private long bufferStartTime = 0;
    private long playStartTime = 0;
    private long pauseStartTime = 0;
    private boolean isPaused = false;
    private long networkSpeed = -1;
    /**
     * When true, sendErrorAnalytics returns an empty fragment.
     */
    private boolean isTesting = false;
    long ti = 0;
    /**
     * Static, so every instance shares one session id and its last-use time; see getSessionID.
     */
    private static long sessionTimeCode;
    private static String strSessionID;

    private static String[] arrSyncs = new String[]{
            "https://timesync.example/time",
            "https://timesync.example/time"
    };

    /**
     * Static setter used by the anonymous GET response handler through SAAbstract.this.
     */
    static void setIntervalTime(SAAbstract sa, long intervalTime) {
        sa.intervalTime = intervalTime;
    }

    /**
     * Buckets the configured player width as stored (pw applies pxToDP separately): ≤0 gives -1,
     * up to 180 gives 11, 181–360 gives 1, 361–540 gives 2, 541–720 gives 3, and anything wider
     * gives 4. For example, width 400 returns 2.
     */
    private int getPlayerSize() {
        if(ConfigLoader.get().getPlayerConfig().getPlayer_width() <= 0)
            return -1;
        else if(ConfigLoader.get().getPlayerConfig().getPlayer_width() <= 180)
            return 11;
        else if(ConfigLoader.get().getPlayerConfig().getPlayer_width() > 180 && ConfigLoader.get().getPlayerConfig().getPlayer_width() <= 360)
            return 1;
        else if(ConfigLoader.get().getPlayerConfig().getPlayer_width() > 360 && ConfigLoader.get().getPlayerConfig().getPlayer_width() <= 540)
            return 2;
        else if(ConfigLoader.get().getPlayerConfig().getPlayer_width() > 540 && ConfigLoader.get().getPlayerConfig().getPlayer_width() <= 720)
            return 3;
        else
            return 4;
    }


    /**
     * Builds the device and page fragment appended to start and replay records. The st and te
     * values are fixed, tg is empty, and the method returns null if any getter throws.
     * sendVideoData always passes 0 for the interval.
     */
    private String getAppDataString(long intervalTime) {

        // The context is used only for the mobile network type query.
        Context context = CoreUtilsBase.getLastContextUsingReflection();

        try {

            return "&it=" + intervalTime +
                    "&st=" + 0 +
                    "&sr=" + DeviceDetails.getScreenResolution() +
                    "&te=" + 1 +
                    "&ce=" + (isCookieAccept ? 1 : 0) +
                    "&tg=" +
                    "&nt=" + CoreUtilsBase.getMobileNetworkType(context) +
                    "&arc=" + CoreUtilsBase.getStrCPU() +
                    "&sd=" + CoreUtilsBase.getDeviceSize() +
                    "&dm=" + ConfigLoader.get().getConfig().toString() +
                    "&l1=" + this.pageSection1 +
                    "&l2=" + this.pageSection2 +
                    "&l3=" + this.pageSection3 +
                    "&l4=" + this.pageSection4;
        }catch (Exception ignored){}

        return null;
    }

    /**
     * Six recommendation fields from the player config, appended to a state 1 recommendation
     * record only after a recommended item was clicked.
     */
    private StringBuilder getRecommendDataforNewVideo(){
        return new StringBuilder().append("&rsrc=").append(ConfigLoader.get().getPlayerConfig().getRsrc())
                .append("&rmn=").append(ConfigLoader.get().getPlayerConfig().getRmn())
                .append("&rm=").append(ConfigLoader.get().getPlayerConfig().getRm())
                .append("&rtype=").append(ConfigLoader.get().getPlayerConfig().getRtype())
                .append("&ralgo=").append(ConfigLoader.get().getPlayerConfig().getRalgo())
                .append("&rec=").append(ConfigLoader.get().getPlayerConfig().getRec());
    }

    private void createPeriodicSender(final Context context) {

    }

    private void rescheduleTimeSync(final Context context) {

    }

    /**
     * Stops the buffer, play and pause clocks and clears the stream's ss and ts. Accumulated
     * durations are left alone. States 0 and 1 call this before assigning a fresh ss.
     */
    private void resetVars(Stream stream) {
        bufferStartTime = 0;
        playStartTime = 0;
        pauseStartTime = 0;
        if (stream != null) {
            stream.ss = "";
            stream.ts = "";
        }

    }

    /**
     * Maps an ad state to an evt code, updates the ad timing fields, then appends the shared tail.
     * The record is written only if an evt was appended, so states 53 and 54 and unlisted states
     * only update the break flag and the sticky duration and position. The stream must be
     * non-null, which calculateAnalytics guarantees.
     */
    private void sendAdData(Stream stream, Status statusInfo, AdsStatus adsError) {

        // A null ad status or state -10 produces no record and changes nothing.
        if (adsError == null || adsError.currentState == -10) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        Log.d(TAG, "sendAdData: " + PlayerConstants.getPlayerStateName(adsError.currentState));
        switch (adsError.currentState) {
            case 31:
                sb.append("&evt=").append(3);
                break;

            case 32:
                sb.append("&evt=").append(4);
                break;

            case 33:
                sb.append("&evt=").append(5);
                break;

            case 34:
                sb.append("&evt=").append(6);
                break;

            case 26:
                sb.append("&evt=").append(7);
                // State 26 only moves the milestone clock. Later, its cp is forced to the sticky
                // ad duration.
                adLoadTimeStamp = adsError.timestamp;
                break;

            // Besides the evt, state 35 sets adMediaLoadTime from the milestone gap. For example,
            // state 23 at 1000 and state 35 at 1800 give 800. It also records startup time once,
            // while it is still 0, as now minus the media config request time.
            case 35:
                sb.append("&evt=").append(1);
                sb.append("&adtype=").append(ConfigLoader.get().getPlayerConfig().getAdType());

                // If encoding fails, adti is simply left out.
                try {
                    sb.append("&adti=").append(URLEncoder.encode(adsError.title, "UTF-8"));
                } catch (Exception ignored) {
                }

                adsError.adMediaLoadTime = (int) (adsError.timestamp - adLoadTimeStamp);
                sb.append(ConfigLoader.get().getConfig().toString());
                sb.append("&").append(DeviceDetails.getFixedOSString());

                if (ConfigLoader.get().getStartupTime() == 0) {
                    ConfigLoader.get().setStartupTime(System.currentTimeMillis() - ConfigLoader.get().getMediaConfReqTime());
                    sb.append("&startup=").append(ConfigLoader.get().getStartupTime());
                }

                adLoadTimeStamp = adsError.timestamp;

                break;

            // State 22 restarts the milestone clock and the sticky ad values. It regenerates pfID
            // for the first prefetched ad and splits the ad unit path for iu1 to iu3.
            case 22:
                adLoadTimeStamp = adsError.timestamp;
                adDuration = 0;
                adPosition = 0;

                if (adsError.currentAdsIndex == 0 && adsError.isPrefetch) {
                    CoreUtilsBase.pfID = CoreUtilsBase.getSSID(".pfid", true);
                }

                sb.append("&evt=").append(0);
                sb.append(ConfigLoader.get().getConfig().toString());
                sb.append("&").append(DeviceDetails.getFixedOSString());
                // splitIuSection keeps earlier parts when the new path has fewer or empty parts,
                // unless resetPageSectionVars ran in between.
                splitIuSection(ConfigLoader.get().getPlayerConfig().getAdIu());
                sb.append("&iu1=").append(adUnit1);
                sb.append("&iu2=").append(adUnit2);
                sb.append("&iu3=").append(adUnit3);
                sb.append("&adtimeout=").append(ConfigLoader.get().getConfig().adTimeout);
                break;

            case 39:
                sb.append("&evt=").append(2);

                if (statusInfo != null) {
                    sb.append("&k=").append(statusInfo.id);
                }

                if (adsError.adError != null) {
                    sb.append("&err=").append(adsError.adError.getCode());
                }

                // A prefetch error also regenerates pfID, so the next prefetch record carries a
                // new one.
                if (adsError.isPrefetch) {
                    CoreUtilsBase.pfID = CoreUtilsBase.getSSID(".pfid", true);
                }
                break;

            case 29:
                sb.append("&evt=").append(8).append("&as=1");
                break;
            case 28:
                sb.append("&evt=").append(9).append("&ac=1");
                break;

            // State 23 sets adDataFetchTime from the milestone gap and reports player size and
            // viewport. tvad is 1 when the ad is skippable and 2 otherwise.
            case 23:
                sb.append("&evt=").append(10);
                sb.append("&ph=").append(CoreUtilsBase.pxToDP(CoreUtilsBase.getLastContextUsingReflection().getResources(), ConfigLoader.get().getPlayerConfig().getPlayer_height()));
                sb.append("&pw=").append(CoreUtilsBase.pxToDP(CoreUtilsBase.getLastContextUsingReflection().getResources(), ConfigLoader.get().getPlayerConfig().getPlayer_width()));
                final int playerSize = getPlayerSize();
                sb.append("&ps=").append(playerSize);
                sb.append("&viewport=").append(ConfigLoader.get().getPlayerConfig().getViewPortPercentage());
                adsError.adDataFetchTime = (int) (adsError.timestamp - adLoadTimeStamp);
                sb.append("&").append(DeviceDetails.getFixedOSString());
                adLoadTimeStamp = adsError.timestamp;
                sb.append(ConfigLoader.get().getConfig().toString());
                if (adsError.skippable) {
                    sb.append("&tvad=").append(1);
                } else {
                    sb.append("&tvad=").append(2);
                }
                break;
            case 36:
                sb.append("&evt=").append(11);
                break;
            case 37:
                sb.append("&evt=").append(12);
                break;
            case 38:
                sb.append("&evt=").append(13);
                break;

            case 27:
                sb.append("&evt=").append(14);
                break;

            // States 53 and 54 append no evt and are never written. They only open or close the
            // break window that changes cp below.
            case 53:
                adBreakPeriod = true;
                if (statusInfo != null)
                    adBreakPosition = statusInfo.position;
                break;

            case 54:
                adBreakPeriod = false;
                break;

            default:
                break;
        }


        // Only positive values replace the sticky fields. A status carrying 0 keeps the earlier
        // numbers for adu, precp and pstcp.
        int duration = adsError.duration;
        if (duration > 0) {
            adDuration = duration;
        }

        int position = adsError.position;
        if (position > 0) {
            adPosition = position;
        }


        // cp is chosen in order: inside a break, the saved content position; for state 26, the ad
        // duration (position 30 with duration 30 gives cp 30); for state 27, no cp; otherwise the
        // status's own position.
        sb.append("&adu=").append(adDuration);
        if (adBreakPeriod) {
            sb.append("&cp=").append(adBreakPosition);
        } else if (adsError.currentState == 26) {
            adPosition = adDuration;
            sb.append("&cp=").append(adPosition);
        } else if (adsError.currentState != 27) {
            sb.append("&cp=").append(adsError.position);
        }

        // adType 4 sends adt=2 with adty=2. adType 2 sends the midroll index from the config, and
        // any other type is sent as is with adty=1. adType 1 and 3 also get pre- or post-roll
        // position and duration from the sticky values.
        if (adsError.adType == 4) {
            sb.append("&adt=").append(2).append("&adty=").append("2");
        } else if (adsError.adType == 2) {
            sb.append("&adt=").append(ConfigLoader.get().getConfig().getMidroll_index()).append("&adty=").append("1");

        } else {
            sb.append("&adt=").append(adsError.adType).append("&adty=").append("1");
        }

        if (adsError.adType == 1) {
            sb.append("&precp=").append(adPosition).append("&predu=").append(adDuration);
        } else if (adsError.adType == 3) {
            sb.append("&pstcp=").append(adPosition).append("&pstdu=").append(adDuration);
        }

        sb.append("&rt=").append(adsError.retryCount);
        sb.append("&ci=").append(adsError.campaignId);
        sb.append("&vl=").append(ConfigLoader.get().getPlayerConfig().getPlayerVolume());
        sb.append("&k=").append(statusInfo != null ? statusInfo.id : "");
        sb.append("&ss=").append(stream.ss);
        sb.append("&apikey=").append(ConfigLoader.get().getConfig().apikey);
        sb.append("&usid=").append(getSessionID());
        sb.append("&ts=").append(stream.ts);

        // sg is included only when the page config supplies a non-empty value.
        final String sgParams = ConfigLoader.get().getPageConfig().getSgParams();
        if(!sgParams.isEmpty()) {
            sb.append("&sg=").append(sgParams);
        }
        sb.append("&pfid=").append(CoreUtilsBase.pfID);
        sb.append("&av=").append(CoreUtilsBase.getAppVersion());
        sb.append("&ets=").append(adsError.timestamp);

        if (ConfigLoader.showLogs) {
            Log.d("SARECORDED", " with event " + PlayerConstants.getPlayerStateName(statusInfo.currentState) + " sb " + sb);
            Log.d("SARECORDED", "-----------------------------------------------------------");
        }

        // writeToDB may throw InvalidParameterException; it is swallowed, so a failed send drops
        // the record silently.
        try {
            if (sb.toString().contains("&evt=")) {
                writeToDB(sb);
            }
        } catch (InvalidParameterException ignored) {
        }
    }

    /**
     * Builds an error fragment for sendVideoData state 9 and writes nothing itself. With no
     * stream, url and ia are left out, and il is sent with an empty value.
     */
    private String sendErrorAnalytics(Stream stream, Status statusInfo, SAException er) {

        if (isTesting)
            return "";

        StringBuilder sb = new StringBuilder();
        if (stream != null) {
            try {
                sb.append("&url=").append(URLEncoder.encode(stream.getName(), "UTF-8"));
            } catch (Exception ignored) {
            }
        }

        if (er != null) {
            try {
                sb.append("&errtext=").append(URLEncoder.encode(String.valueOf(er.getMessage()), "UTF-8"));
            } catch (Exception ignored) {
            }
            sb.append("&errcode=").append(er.getCode());

        }

        sb.append("&il=");
        if (stream != null) {
            sb.append(stream.isLive == 1 ? "1" : "0");
            sb.append("&ia=").append(stream.audioOnly);
        }

        sb.append("&rid=").append(this.strRefID).append("&cdn=").append(CoreUtilsBase.getHostName());
        // With no status, the vp and rtc values fall back to 0.
        sb.append("&vp=").append((statusInfo != null ? statusInfo.position : 0L));
        sb.append("&rtc=").append((statusInfo != null ? statusInfo.replayCount : 0));

        sb.append("&").append(DeviceDetails.getFixedOSString());
        sb.append(ConfigLoader.get().getConfig().toString());

        return sb.toString();
    }

    /**
     * Writes a separate recommendation record. Unlike the other writers, it writes even when no
     * state-specific field was added. sendVideoData reaches it from states 7, 0/1 and 61, and
     * again for every record when re equals 1, so with re equal to 1, states 7 and 61 produce two
     * of these.
     */
    private void sendRecommendationData(Status statusInfo, Stream stream) {

        StringBuilder sb = new StringBuilder();

        // Stream fields and k are added only when a stream is present; the switch below needs a
        // non-null status.
        if (stream != null) {
            sb.append("&ss=").append(stream.ss);
            sb.append("&ts=").append(stream.ts);
            sb.append("&apikey=").append(ConfigLoader.get().getConfig().apikey);
            sb.append("&lt=ld").append("&k=").append(statusInfo.id);
        }

        switch (statusInfo.currentState) {
            case 1:
                // State 1 latches isrecommendation and reports whether recommendations are on
                // (relg 1 or 0) and their placement (r 1 inside the player, otherwise 2).
                if (ConfigLoader.get().getPlayerConfig().isRecommendationOn()) {
                    isrecommendation = true;
                }
                sb.append("&relg=").append((ConfigLoader.get().getPlayerConfig().isRecommendationOn() ? 1 : 0));
                if (isrecommendation) {
                    sb.append("&r=").append(ConfigLoader.get().getPlayerConfig().isRecommendInsidePlayer() ? 1 : 2);
                }
                if (ConfigLoader.get().getPlayerConfig().isRecommendedClicked()) {
                    sb.append(getRecommendDataforNewVideo());
                }
                break;

            case 7:
                if (isrecommendation) {
                    sb.append("&rp=").append(ConfigLoader.get().getPlayerConfig().getRp());
                }
                break;

            case 61:
                if (isrecommendation) {
                    sb.append("&rsp=").append(ConfigLoader.get().getPlayerConfig().getRsp());
                }
                break;
        }

        if (ConfigLoader.get().getPlayerConfig().getRe() == 1) {
            sb.append("&re=").append(1);
        }

        writeToDB(sb);
    }


    /**
     * Maps a content state to an at code and adds that state's fields. With a stream, it then adds
     * the shared tail: session, duration, buffer and position, live type. Durations are appended
     * and reset, and the record is written only if "&at=" occurs in it. Some states only update
     * stream flags and return early.
     */
    private void sendVideoData(MediaConfig media, Stream stream, Status statusInfo, AdsStatus AdsError) {
        StringBuilder sb = new StringBuilder();

        // lastKnownStatus is already statusInfo here, so this log prints the same state twice.
        Log.d(TAG, "statusInfo.currentState " + PlayerConstants.getPlayerStateName(statusInfo.currentState) + " lastKnownStatus " + lastKnownStatus.currentState);

        switch (statusInfo.currentState) {
            case 9:
                sb.append("&k=").append(statusInfo.id);
                sb.append(sendErrorAnalytics(stream, statusInfo, statusInfo.error));
                break;

            case 4:
                sb.append("&at=").append(2);
                sb.append("&tsm=").append(statusInfo.mediaLoadTime);
                sb.append("&tis=").append((statusInfo.mediaLoadTime + stream.getLoadTime()));
                sb.append("&ph=").append(CoreUtilsBase.pxToDP(CoreUtilsBase.getLastContextUsingReflection().getResources(), ConfigLoader.get().getPlayerConfig().getPlayer_height()));
                sb.append("&pw=").append(CoreUtilsBase.pxToDP(CoreUtilsBase.getLastContextUsingReflection().getResources(), ConfigLoader.get().getPlayerConfig().getPlayer_width()));
                final int playerSize = getPlayerSize();
                sb.append("&ps=").append(playerSize);
                sb.append("&viewport=").append(ConfigLoader.get().getPlayerConfig().getViewPortPercentage());
                sb.append("&sw=").append(CoreUtilsBase.getDeviceWidth());
                sb.append("&sh=").append(CoreUtilsBase.getDeviceHeight());
                sb.append("&vap=").append(ConfigLoader.get().getPlayerConfig().isAutoPlay() ?
                        (ConfigLoader.get().getPlayerConfig().isMute() ? 2 : 3) : 1);
                break;

            // A state 2 that directly follows state 13 is skipped, so a replay yields only the
            // at=1 record built in the state 13 branch.
            case 2:
                if (previousStatus != null && previousStatus.currentState == 13) {
                    return;
                }

                // Set by state 12: the next start gets a fresh ss (generated with flag true) and
                // an empty ts.
                if (stream.isDirtySS) {
                    stream.isDirtySS = false;
                    stream.ss = CoreUtilsBase.getSSID(statusInfo.id, true);
                    stream.ts = "";
                }

                totalPD = 0;
                // The source type is overridden to 22 for simulive and 23 for a simulive playlist,
                // and stt is omitted when the result is -10.
                int source = stream.getVideoType(media);
                if (stream.isSimulive()) {
                    source = 22;
                } else if (stream.isSimulivePlaylist()) {
                    source = 23;
                }

                sb.append("&at=").append(1);
                sb.append("&rid=").append(this.strRefID);
                sb.append("&tit=").append((0));
                sb.append("&tim=").append(stream.getLoadTime());

                if (source != -10) {
                    sb.append("&stt=").append(source);
                }

                sb.append("&m=").append(ConfigLoader.get().getPlayerConfig().isMute() ? 1 : -1);

                sb.append(getAppDataString(0));
                sb.append(ConfigLoader.get().getUserConfig());
                sb.append("&").append(DeviceDetails.getFixedOSString());


                // The per-slot skip flags are sent only when ads are not skipped entirely.
                if (!ConfigLoader.get().getPlayerConfig().isSkipAd()) {
                    if (!ConfigLoader.get().getPlayerConfig().isPrerollEnabled) {
                        sb.append("&skpr=").append(true);
                    }

                    if (!ConfigLoader.get().getPlayerConfig().isMidrollEnabled) {
                        sb.append("&skmd=").append(true);
                    }

                    if (!ConfigLoader.get().getPlayerConfig().isPostrollEnabled) {
                        sb.append("&skps=").append(true);
                    }
                }
                // Without autoplay the uar setting becomes required; the tail sends it as uar
                // while it is non-empty.
                if (!ConfigLoader.get().getPlayerConfig().isAutoPlay())
                    ConfigLoader.get().setUar(UAR.REQUIRED.getType());

                PageConfig pageConfig = ConfigLoader.get().getPageConfig();

                if (!TextUtils.isEmpty(pageConfig.getPageTemplate()))
                    sb.append("&tpl=").append(pageConfig.getPageTemplate());

                sb.append("&perp=").append(ConfigLoader.get().getPlayerConfig().isPerpetualMode());

                if (!TextUtils.isEmpty(stream.vendor)) {
                    sb.append("&vid=").append(stream.vendor);
                }

                // The video source type maps yt to 1, dm to 6, fb to 7 and anything else to 3.
                final String vidSource = PlayerConstants.getVideoSourceType(stream.getVideoType(media)).equals("yt") ? "1" :
                        PlayerConstants.getVideoSourceType(stream.getVideoType(media)).equals("dm") ? "6" :
                                PlayerConstants.getVideoSourceType(stream.getVideoType(media)).equals("fb") ? "7" : "3";
                sb.append("&src=").append(vidSource);

                if (statusInfo.isAudio == 1) {
                    sb.append("&aud=").append(statusInfo.isAudio);
                }

                // vap is 2 for muted autoplay, 3 for unmuted autoplay and 1 without autoplay.
                sb.append("&vap=").append(ConfigLoader.get().getPlayerConfig().isAutoPlay()
                        ? (ConfigLoader.get().getPlayerConfig().isMute() ? 2 : 3) : 1);

                sb.append("&mftl=").append(ConfigLoader.get().getPlayerConfig().getMfLess());

                break;

            // State 12 uses csb as the at code when it is nonzero, otherwise 4, and marks ss dirty
            // so the next state 2 starts a new ss.
            case 12:
                strRefID = stream.id;
                if (statusInfo.csb != 0) {
                    sb.append("&at=").append(statusInfo.csb);
                } else {
                    sb.append("&at=").append(4);
                }
                stream.isDirtySS = true;
                break;

            case 7:
                sb.append("&at=").append(6);
                sendRecommendationData(statusInfo, stream);
                isPaused = true;
                break;

            case 5:
                sb.append("&at=").append(3);
                sb.append("&tssize=").append(ConfigLoader.get().getPlayerConfig().getTsSize());
                sb.append("&tscnt=").append(ConfigLoader.get().getPlayerConfig().getTsCount());
                sb.append("&tstime=").append(ConfigLoader.get().getPlayerConfig().getTsTime());
                isPaused = false;
                break;

            case 11:
                sb.append("&at=").append(7);
                break;

            // State 41 is recorded once per stream; isMediaNFP is cleared again by states 0 and 1.
            case 41:
                if (stream.isMediaNFP) {
                    return;
                }
                sb.append("&at=").append(15);

                stream.isMediaNFP = true;
                break;

            case 16:
                strRefID = stream.id;
                break;

            case 14:
                sb.append("&at=").append(16);
                strRefID = stream.id;

                break;

            // A replay (replayCount > 0) starts a new ss from the stream id and sends a start-like
            // record with rpc=1. With no replays nothing is added, so no record is written.
            case 13:
                if (statusInfo.replayCount > 0) {
                    stream.isDirtySS = false;
                    stream.ss = CoreUtilsBase.getSSID(stream.id, true);
                    stream.ts = "";
                    sb.append("&at=1");
                    sb.append("&rpc=1");
                    sb.append("&rid=").append(stream.id);
                    sb.append("&vap=").append(ConfigLoader.get().getPlayerConfig().isAutoPlay()
                            ? (ConfigLoader.get().getPlayerConfig().isMute() ? 2 : 3) : 1);
                    sb.append(getAppDataString(0));
                    sb.append(ConfigLoader.get().getUserConfig().toString());
                    sb.append("&").append(DeviceDetails.getFixedOSString());
                }
                break;

            // States 0 and 1 begin a new media. They reset the clocks, assign ss with flag false
            // and clear the once-only flags, then send at=100 or at=105 with user, device, version
            // and GDPR flags (1 enabled, 2 not).
            case 0:
            case 1:
                resetVars(stream);
                if (stream != null) {
                    stream.ss = CoreUtilsBase.getSSID(statusInfo.id, false);
                    stream.ts = "";
                    stream.isDirtySS = false;
                    stream.isMediaPlayed = false;
                    stream.isMediaNFP = false;
                }

                if (statusInfo.currentState == 0) {
                    sb.append("&at=100");
                } else {
                    sb.append("&at=105");
                }

                sb.append("&k=").append(statusInfo.id);

                sb.append(ConfigLoader.get().getUserConfig().toString());

                sb.append("&rid=").append(this.strRefID);
                sb.append("&sw=").append((CoreUtilsBase.getDeviceWidth()));
                sb.append("&sh=").append((CoreUtilsBase.getDeviceHeight()));
                sb.append("&m=").append(ConfigLoader.get().getPlayerConfig().isMute() ? ("1") : ("-1"));

                sb.append("&v=").append(DeviceDetails.getPaddedString(CoreUtilsBase.getPlayerVersion()));

                if (ConfigLoader.get().getPolicyEnforceConfig().getGDPREnabled()) {
                    sb.append("&gdprn=").append(1);
                } else {
                    sb.append("&gdprn=").append(2);
                }

                if (ConfigLoader.get().getPolicyEnforceConfig().isGdprConsentEnabled()) {
                    sb.append("&gdprcnst=").append(1);
                } else {
                    sb.append("&gdprcnst=").append(2);
                }

                sb.append("&").append(DeviceDetails.getFixedOSString());

                sendRecommendationData(statusInfo, stream);
                break;

            // State 40 only sets the once-per-stream played flag; it adds no at code.
            case 40:
                if (stream.isMediaPlayed) {
                    return;
                }

                stream.isMediaPlayed = true;
                break;

            default:
                break;
        }

        // The shared tail needs a stream. Without one, the last-known fields are not updated
        // either.
        if (stream != null) {
            sb.append("&ss=").append(stream.ss);
            sb.append("&ts=").append(stream.ts);
            sb.append("&apikey=").append(ConfigLoader.get().getConfig().apikey);
            sb.append("&usid=").append(getSessionID());
            sb.append("&chj=").append(true);
            if (ConfigLoader.showLogs) Log.d(TAG, "statusInfo.position " + statusInfo.position);

            // Live streams send du=-1 instead of the duration.
            if (stream.isLive != 1) {
                sb.append("&du=").append(statusInfo.duration);
            } else {
                sb.append("&du=").append(-1);
            }

            sb.append("&nts=").append(CoreUtilsBase.networkSpeed);
            sb.append("&bd=").append(bufferDuration);
            sb.append("&et=").append(statusInfo.position);
            if (ConfigLoader.get().getUar() != null && !TextUtils.isEmpty(ConfigLoader.get().getUar()))
                sb.append("&uar=").append(ConfigLoader.get().getUar());
            sb.append("&vl=").append(ConfigLoader.get().getPlayerConfig().getPlayerVolume());
            sb.append("&ha=").append(foundAdsBlockerIssue(AdsError, media));
            sb.append("&k=").append(stream.id);
            sb.append("&pt=").append(statusInfo.playerType);
            if (stream.isLive == 1)
                sb.append("&il=1");

            // livet is chosen in order: source type 17 gives 4 with DAI fallback and 3 without;
            // simulive gives 5; a non-empty key/IV gives 2; any other live stream gives 1.
            StreamUnit video = stream.getVideo(media);
            if (stream.isLive == 1 && video.sourceType == 17) {
                if (stream.isDaiFallback()) {
                    sb.append("&livet=4");
                } else {
                    sb.append("&livet=3");
                }
            } else if (stream.isLive == 1 && stream.isSimulive()) {
                sb.append("&livet=5");
            } else if (stream.getIsLive() == 1 && !TextUtils.isEmpty(stream.getKeyiv())) {
                sb.append("&livet=2");
            } else if (stream.isLive == 1) {
                sb.append("&livet=1");
            }

            lastKnownAdStatus = AdsError;
            lastKnownStatus = statusInfo;
        }

        sb.append("&av=").append(DeviceDetails.getPaddedString(CoreUtilsBase.getAppVersion()));

        // Starting a new session or video (states 12, 13, 1) clears the running total, but only if
        // it is positive.
        if ((statusInfo.currentState == 12 || statusInfo.currentState == 13 || statusInfo.currentState == 1) && totalPD > 0) {
            if (ConfigLoader.showLogs) Log.d("SARECORDED", "Total pd for the session is " + totalPD);
            totalPD = 0;
        }

        if (ConfigLoader.showLogs) Log.d("SARECORDEDX", "Total pd for the session is " + totalPD + " with event " +
                PlayerConstants.getPlayerStateName(statusInfo.currentState));

        // The total is updated before the counters below are zeroed. For example, pd 3000 raises
        // totalPD by 3000.
        totalPD += playedDuration;
        sb.append("&ets=").append(statusInfo.timestamp);
        sb.append("&pd=").append(playedDuration);

        // These counters are zeroed after every record, so each record carries only the time since
        // the previous one. After a state 5 record the play clock restarts at this record's time;
        // otherwise updatePlayDuration restarts it on the next state 5.
        playedDuration = 0;
        bufferDuration = 0;
        pauseDuration = 0;
        playStartTime = statusInfo.currentState == 5 ? statusInfo.timestamp : 0;

        if (ConfigLoader.showLogs) {
            Log.d("SARECORDED", " with event " + PlayerConstants.getPlayerStateName(statusInfo.currentState) + " sb " + sb);
            Log.d("SARECORDED", "-----------------------------------------------------------");
        }

        // State 61 has no at code of its own; it only sends a recommendation record.
        if (statusInfo.currentState == 61) {
            sendRecommendationData(statusInfo, stream);
        }

        if (ConfigLoader.get().getPlayerConfig().getRe() == 1) {
            sendRecommendationData(statusInfo, stream);
        }

        try {
            if (sb.toString().contains("&at=")) {
                writeToDB(sb);
            }
        } catch (InvalidParameterException ignored) {
        }

        // Updated even when no record was written, so the throttle counts from this status.
        recordedTime = statusInfo.timestamp;

    }

    /**
     * Splits on '.' into at most four parts, so the fourth part keeps any further dots:
     * "a.b.c.d.e" gives l1 a, l2 b, l3 c, l4 "d.e". Empty parts leave the earlier value, and an
     * empty input changes nothing.
     */
    private void splitPageSection(String pageSection) {

        if (TextUtils.isEmpty(pageSection)) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        String[] arr = pageSection.split("\\.", 4);

        for (int i = 0; i < arr.length; i++) {
            if (!TextUtils.isEmpty(arr[i]) && i == 0) {
                pageSection1 = arr[0];
            } else if (!TextUtils.isEmpty(arr[i]) && i == 1) {
                pageSection2 = arr[1];
            } else if (!TextUtils.isEmpty(arr[i]) && i == 2) {
                pageSection3 = arr[2];
            } else if (!TextUtils.isEmpty(arr[i]) && i > 2) {
                sb.append(arr[i]);
                pageSection4 = sb.toString();
            }
        }
    }

    /**
     * Advances the clocks for the incoming state before it is recorded. Play time is credited only
     * when the previous recorded state was 5. Example: state 5 at 1000 starts the clock, and after
     * that record it restarts at 1000. A state 7 at 4000 then gives playedDuration 3000.
     */
    private void updatePlayDuration(Status si) {
        // States 1 and 13 start from scratch, so any play time not yet recorded is dropped.
        if (si.currentState == 1 || si.currentState == 13) {

            playedDuration = 0;
            bufferStartTime = 0;
            playStartTime = 0;
            pauseStartTime = 0;


        } else if (si.currentState == 8) {

            // On the first buffer event this gives bufferDuration 0. Each later state 8 measures
            // the gap since the previous one, because the start is moved to the current timestamp.
            if (bufferStartTime == 0) {
                bufferStartTime = si.timestamp;
            }

            bufferDuration = si.timestamp - bufferStartTime;

            if (lastKnownStatus != null && lastKnownStatus.currentState == 5) {

                playedDuration = si.timestamp - playStartTime;
            }

            bufferStartTime = si.timestamp;
            playStartTime = 0;
            pauseStartTime = 0;

        } else if (si.currentState == 5) {

            // The play clock starts only if it is not running. A repeated state 5 after the
            // throttle interval reports the time since the last record, because sendVideoData
            // restarts the clock at each state 5 record.
            if (playStartTime == 0) {
                playStartTime = si.timestamp;
            }

            bufferStartTime = 0;
            pauseStartTime = 0;
            playedDuration = si.timestamp - playStartTime;

            Log.d(TAG, "calculateAnalytics: " + PlayerConstants.getPlayerStateName(si.currentState) + " npst " + playStartTime + " pd: " + playedDuration);

        } else if (si.currentState == 7) {

            // The pause clock starts once; pauseDuration is measured from it, and the play clock
            // stops.
            if (pauseStartTime == 0) {
                pauseStartTime = si.timestamp;
            }

            if (lastKnownStatus != null && lastKnownStatus.currentState == 5) {

                playedDuration = si.timestamp - playStartTime;
            }

            bufferStartTime = 0;
            playStartTime = 0;
            pauseDuration = si.timestamp - pauseStartTime;
        } else if (si.currentState == 10) {

            // State 10 credits pending play time and stops all three clocks.
            if (lastKnownStatus != null && lastKnownStatus.currentState == 5) {

                playedDuration = si.timestamp - playStartTime;
            }

            bufferStartTime = 0;
            playStartTime = 0;
            pauseStartTime = 0;
        } else if (si.currentState == 6) {

            // State 6 starts the play clock if needed but credits no time.
            if (playStartTime == 0) {
                playStartTime = si.timestamp;
            }

            bufferStartTime = 0;
            pauseStartTime = 0;
        }
    }

    /**
     * Converts the builder through CoreUtilsBase and, in the callback, passes the resulting text
     * to the two-argument sendToScheduler with the last known context.
     */
    private void writeToDB(StringBuilder sb) throws InvalidParameterException {
        CoreUtilsBase.convertToString(sb, data -> sendToScheduler(CoreUtilsBase.getLastContextUsingReflection(), data));
    }

    /**
     * Filters updates and dispatches them to the ad or content path. Ad updates that repeat the
     * last ad state are dropped, except state 45. A content update is recorded when it is the
     * first, changes state, has csb > 0, or arrives at least intervalTime after the last record.
     * The clocks are updated before lastKnownStatus is reassigned, so they compare against the
     * earlier status.
     */
    void calculateAnalytics(MediaConfig media, @NonNull Status statusInfo, AdsStatus AdsError) {
        if (intervalTime == -1 || media == null) {
            return;
        }

        // A buffer event right after a pause is ignored entirely, clocks included.
        if (lastKnownStatus != null && lastKnownStatus.currentState == 7 && statusInfo.currentState == 8) {
            return;
        }

        Stream stream = ConfigLoader.get().getStream(statusInfo.id);
        if (stream == null) {
            return;
        }

        // A status without a duration takes the stream's duration and load time.
        if (statusInfo.duration == 0) {
            statusInfo.duration = stream.duration;
            statusInfo.mediaDataLoadTime = (int) stream.getLoadTime();
        }

        updatePlayDuration(statusInfo);

        // An isAudio of -1 takes the stream's audioOnly value.
        if (statusInfo.isAudio == -1) statusInfo.isAudio = stream.audioOnly;

        if (AdsError != null) {
            if (lastKnownAdStatus != null && AdsError.currentState == lastKnownAdStatus.currentState
                    && AdsError.currentState != 45) {
                return;
            }

            lastKnownAdStatus = AdsError;
            long time = CoreUtilsBase.measureExecutionTime(() -> sendAdData(stream, statusInfo, AdsError));
            Log.e("hut", "calculateAnalytics: sendAdData time="+time);

        } else if (lastKnownStatus == null || statusInfo.currentState != lastKnownStatus.currentState ||
                statusInfo.csb > 0 || (statusInfo.timestamp - recordedTime >= intervalTime)) {

            // Shifted before sendVideoData so that state 2 can see whether the status before this
            // one was 13.
            previousStatus = lastKnownStatus;
            lastKnownStatus = statusInfo;
            long time = CoreUtilsBase.measureExecutionTime(() -> sendVideoData(media, stream, statusInfo, AdsError));
            Log.e("hut", "calculateAnalytics: sendVideoData time="+time);
        }
    }

    /**
     * Returns the ha code from ordered checks. An ad status on third-party media gives -4, an ad
     * skip gives -2, ads disabled for the API key give -5, a prime user gives -1, and otherwise
     * the result is 1.
     */
    public String foundAdsBlockerIssue(AdsStatus AdsError, MediaConfig media) {

        final String NO_AD = "-2";
        final String NOT_ALLOWED = "-4";
        final String NO_ADS_ON_KEY = "-5";
        final String no_prime_user = "-1";
        final String mediasource_ads = "1";

        if (AdsError != null && (media.isThirdPartyID() || media.isTp))
            return NOT_ALLOWED;
        else {
            if (ConfigLoader.get().getPlayerConfig().isSkipAd())
                return NO_AD;
            else if (!ConfigLoader.get().getConfig().isAdFromApiKey) {
                return NO_ADS_ON_KEY;
            } else if (ConfigLoader.get().getUserConfig().isPrime()) {
                return no_prime_user;
            } else {
                return mediasource_ads;
            }
        }
    }

    /**
     * Keeps the same id while calls arrive within getUserSessionInterval of the previous call,
     * since each call refreshes the timestamp. With an interval of 1800000, calls at 0 and 1000000
     * share an id, and a call at 2900000 gets a new one. The id is also published through setUsid.
     */
    public String getSessionID() {
        if (strSessionID == null || System.currentTimeMillis() - sessionTimeCode > CoreUtilsBase.getUserSessionInterval()) {
            strSessionID = CoreUtilsBase.getSSID();
        }

        sessionTimeCode = System.currentTimeMillis();

        CoreUtilsBase.setUsid(strSessionID);
        return strSessionID;
    }

    /**
     * A null context does nothing. Otherwise the cookie setting is read on the shared executor, so
     * isCookieAccept is set later.
     */
    void init(Context ctx) {
        if (ctx == null) return;
        isInit = true;
        SlikeExecutorService.INSTANCE.execute(() -> {
            isCookieAccept = CookieManager.getInstance().acceptCookie();
        });

    }

    /**
     * Needed before new page or ad unit values, because the split methods overwrite only non-empty
     * parts.
     */
    void resetPageSectionVars() {
        pageSection1 = "";
        pageSection2 = "";
        pageSection3 = "";
        pageSection4 = "";

        adUnit1 = "";
        adUnit2 = "";
        adUnit3 = "";
    }

    /**
     * Appends the text unchanged after "track?", so it must already be query parameters; the
     * three-argument sendToScheduler passes the data and url joined by "~~~~".
     */
    public void sendDirectToServer(String cache) {
        String url = CoreUtilsBase.getAnalyticsBaseURL() + "track?";
        sendDataGet(url + cache);
    }


    /**
     * Sends the same pairs as a JSON body: the text is split on '&' and '=', ss moves into the
     * URL, other keys go into one object inside an array, and a key with no '=' gets "". A value
     * that itself contains '=' keeps only the part before it.
     */
    private void sendDataPost(String url, String cache) {
        String url_analytics = "";
        String[] arr = cache.split("&");
        JSONArray jsonArray = new JSONArray();

        try {
            JSONObject jonobj = new JSONObject();
            String requestUrl = url;
            for (int iCount = 0; iCount < arr.length; iCount++) {
                String[] temp = arr[iCount].trim().split("=");
                if (temp.length > 0 && !TextUtils.isEmpty(temp[0])) {
                    if (temp.length > 1) {
                        if (temp[0].equals("ss")) {
                            requestUrl = url + "ss=" + temp[1];
                        } else {
                            jonobj.put(temp[0], temp[1]);
                        }
                    } else {
                        jonobj.put(temp[0], "");
                    }
                }
            }
            jsonArray.put(jonobj);
            url_analytics = requestUrl;
        } catch (JSONException ignore) {}
        Log.d("sendDir url_analytics=", url_analytics);
        Log.d("sendDir data=", jsonArray.toString());

        HttpRequest mReq = new HttpRequest(url_analytics, HttpMethod.POST);
        mReq.setBody(jsonArray.toString());

        // POST requests pass 2 and GET requests pass 1 to the cache's request call.
        PlayerCacheHolder.INSTANCE.getCache().request(mReq.getRequestCallback(), 2);

        mReq.setCompletion(new StringHttpCallback() {
            @Override
            public void onError(@NonNull HttpException e) {
                Log.d("sendDirResPost=","error"+e.getMessage());
            }

            @Override
            public void onSuccess(StringResponse stringResponse) {
                if(stringResponse == null || stringResponse.getResult() == null)
                    return;
                Log.d("sendDirResPost=", stringResponse.getResult());
            }
        });
    }

    /**
     * Sends the GET request. A successful JSON response may carry body.interval, which replaces
     * intervalTime.
     */
    private void sendDataGet(String url_analytics) {
        Log.d("sendDir url_analytics=", url_analytics);

        HttpRequest mReq = new HttpRequest(url_analytics, HttpMethod.GET);
        PlayerCacheHolder.INSTANCE.getCache().request(mReq.getRequestCallback(), 1);

        mReq.setCompletion(new StringHttpCallback() {
            @Override
            public void onError(@NonNull HttpException e) {
                Log.d("sendDirResGet=","error");
            }

            @Override
            public void onSuccess(StringResponse stringResponse) {
                if(stringResponse == null || stringResponse.getResult() == null)
                    return;
                Log.d("sendDirResGet=", stringResponse.getResult());
                try {
                    JSONObject jsonObject = new JSONObject(stringResponse.getResult());
                    // A missing body object gives null, and the exception is swallowed, leaving
                    // intervalTime unchanged. A body without "interval" sets 0.
                    JSONObject obj = jsonObject.optJSONObject("body");
                    setIntervalTime(SAAbstract.this, obj.optLong("interval"));
                } catch (Exception ignore) {}
            }
        });
    }

    /**
     * Rejects empty data or a url not starting with "http". Otherwise joins the data and url with
     * "~~~~" and passes them on.
     */
    public void sendToScheduler(Context ctx, String cache, String url) throws InvalidParameterException {
        if (TextUtils.isEmpty(cache) || TextUtils.isEmpty(url) || !url.startsWith("http")) {
            throw new InvalidParameterException("Invalid url");
        }

        String actualData = cache + "~~~~" + url;
        sendToScheduler(ctx, actualData);
    }

    private void sendToScheduler(Context ctx, String actualData) throws InvalidParameterException {
        // Sends immediately only when multiStat is off; with multiStat on, this method sends
        // nothing.
        if (!ConfigLoader.get().getConfig().multiStat) {
            sendDirectToServer(actualData);
        }
    }

    /**
     * Replaces the static list with a copy, ignoring a null context or a null or empty array.
     */
    public void setTimeSyncs(Context ctx, String[] arrSyncs) {
        if (ctx == null) return;

        if (arrSyncs == null) return;

        if (arrSyncs.length == 0) return;

        SAAbstract.arrSyncs = Arrays.copyOf(arrSyncs, arrSyncs.length);
    }

    /**
     * Splits on '/' and skips index 0, so "/a/b/c" gives a, b, c, and "a/b/c" gives b, c. With
     * more than three later parts, the rest are joined with leading dots: "/a/b/c/d" gives adUnit3
     * ".c.d". Empty parts keep earlier values.
     */
    void splitIuSection(String iuSection) {
        if (iuSection == null)
            return;

        try {
            String[] arr = iuSection.split("/");
            StringBuilder sb = new StringBuilder();

            for (int i = 1; i < arr.length; i++) {
                if (!TextUtils.isEmpty(arr[i]) && i == 1) {
                    adUnit1 = arr[1];
                } else if (!TextUtils.isEmpty(arr[i]) && i == 2) {
                    adUnit2 = arr[2];
                } else if (!TextUtils.isEmpty(arr[i]) && i >= 3) {

                    if (arr.length == 4) {
                        adUnit3 = arr[3];
                    } else {
                        sb.append(".").append(arr[i]);
                        adUnit3 = sb.toString();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Takes the config array as it is, with no copy or null check, then calls rescheduleTimeSync
     * with the last known context.
     */
    public void updateTimeSyncs() {
        SAAbstract.arrSyncs = ConfigLoader.get().getConfig().tsu;

        Context ctx = CoreUtilsBase.getLastContextUsingReflection();
        rescheduleTimeSync(ctx);
    }
}
