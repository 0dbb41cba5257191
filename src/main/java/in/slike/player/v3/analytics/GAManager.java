/*
 * Turns player events into Google Analytics event hits and fans each hit out to up to five
 * registered trackers through one shared instance. Trackers come from the static GoogleAnalytics
 * instance set by initGA or setDefaultTracker. setDefaultTracker, addGAAnalytics and setTraker add
 * trackers to a static list that sendEvent walks. sendGAnalytics picks a category from the event
 * id and from whether the status is audio, then builds the action from stream metadata and the
 * label from business and page config. sb and formatter are buffers reused across calls, and each
 * builder clears them before use.
 */
package in.slike.player.v3.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.Stream;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class GAManager {

    protected final String TAG = getClass().getName();
    private static GAManager instance;
    private static GoogleAnalytics sAnalytics;
    /**
     * Default tracker. sendEvent also overwrites it with each tracker it sends through, so after a
     * send it holds the last tracker in the list.
     */
    private static Tracker sTracker;
    private static Tracker appTracker;
    private boolean mediaViewed;
    /**
     * Static list of trackers that receive each hit; setTraker caps it at five and rejects
     * duplicates.
     */
    private static ArrayList<Tracker> gaTrakingIDList;
    private String gaTrakingID;

    private static final String AUDIO_REQUEST = "AUDIOREQUEST";
    private static final String AUDIO_READY = "AUDIOREADY";
    private static final String AUDIO_START = "AUDIOSTARTS";
    private static final String AUDIO_ENDED = "AUDIOENDED";
    private static final String AUDIO_COMPLETE = "AUDIOCOMPLETE";
    private static final String AUDIO_PLAY = "AUDIOPLAY";
    private static final String AUDIO_PAUSE = "AUDIOPAUSE";
    private static final String AUDIO_SEEKED = "AUDIOSEEK";
    private static final String AUDIO_VIEW = "AUDIOVIEW";
    private static final String VIDEO_REQUEST = "VIDEOREQUEST";
    private static final String VIDEO_READY = "VIDEOREADY";
    private static final String VIDEO_START = "VIDEOSTART";
    private static final String VIDEO_ENDED = "VIDEOENDED";
    private static final String VIDEO_COMPLETE = "VIDEOCOMPLETE";
    private static final String VIDEO_SEEKED = "VIDEOSEEK";
    private static final String VIDEO_REPLAY = "VIDEOREPLAY";
    private static final String VIDEO_VIEW = "VIDEOVIEW";
    private static final String VIDEO_PLAY = "VIDEOPLAY";
    private static final String VIDEO_PAUSE = "VIDEOPAUSE";

    /**
     * Marker for an unset time; stringForTime treats it as zero.
     */
    private final long TIME_UNSET = -9223372036854775807L;
    private StringBuilder sb;
    private Formatter formatter;

    private GAManager() {
        sb = new StringBuilder();
        formatter = new Formatter(Locale.getDefault());
    }

    /**
     * Creates the instance lazily; the second check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static GAManager get() {
        if (instance == null) {
            synchronized (GAManager.class) {
                if (instance == null)
                    instance = new GAManager();
            }
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void initGA(Context context) {
        // Only sets the analytics instance and creates no tracker, so sendEvent sends nothing
        // until a tracker is added.
        sAnalytics = GoogleAnalytics.getInstance(context);
    }

    public void initGA(Context context, String gaTrackingID) {
        sAnalytics = GoogleAnalytics.getInstance(context);
        addGAAnalytics(gaTrackingID);
    }

    /**
     * Creates the default tracker for the given tracking ID and registers it, if not created yet.
     */
    public synchronized void setDefaultTracker(Context context, String gaTrakingID) {
        // The tracking ID must be non-null, since isEmpty is called on it directly.
        if (sAnalytics == null) {
            sAnalytics = GoogleAnalytics.getInstance(context);
        }
        if (sTracker == null && !gaTrakingID.isEmpty()) {
            sTracker = sAnalytics.newTracker(gaTrakingID);
            setTraker(sTracker);
        }
    }

    public void addGAAnalytics(String gaTrakingID) {
        CoreUtilsBase.getLastContextUsingReflection();
        if (gaTrakingIDList == null) {
            gaTrakingIDList = new ArrayList<>();
        }
        this.gaTrakingID = gaTrakingID;
        // An existing sTracker is returned as is, so a new ID only creates a tracker while
        // sTracker is null. An empty ID gives no tracker and registers nothing.
        Tracker gaTraker = getDefaultTracker();
        if (gaTraker == null) return;
        // Below five trackers, the new one goes through setTraker, which also skips duplicates.
        if (gaTrakingIDList == null || gaTrakingIDList.size() < 5) {
            setTraker(gaTraker);
        } else if (!gaTrakingIDList.contains(gaTraker)) {
            gaTrakingIDList.add(5, gaTraker);
        }
    }

    /**
     * Returns the default tracker, creating it from the current tracking ID if needed.
     */
    public synchronized Tracker getDefaultTracker() {
        // gaTrakingID and sAnalytics must already be set, by addGAAnalytics and initGA, because
        // both are used without null checks.
        if (sTracker == null && !gaTrakingID.isEmpty()) {
            sTracker = sAnalytics.newTracker(gaTrakingID);
        }
        return sTracker;
    }

    public void setTraker(Tracker tracker) {
        if (gaTrakingIDList == null) {
            gaTrakingIDList = new ArrayList<>();
        }
        // Duplicates and any sixth tracker are rejected with the same log message.
        if (gaTrakingIDList.contains(tracker) || gaTrakingIDList.size() >= 5) {
            Log.e(TAG, "Slike Error: #Warning, You can't add trackers more than 5");
        } else {
            gaTrakingIDList.add(tracker);
        }
    }

    public void sendEvent(String category, String action, String label, int value) {
        if (gaTrakingIDList == null) return;
        // Sends one event hit per registered tracker in list order, carrying category, action and
        // label.
        for (int index = 0; index < gaTrakingIDList.size(); index++) {
            sTracker = gaTrakingIDList.get(index);
            sTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
    }

    public void sendGAnalytics(MediaConfig config, int eventId, Status status) {
        String category;
        // Any isAudio other than 0 or -1 selects the audio categories; those two values select
        // video.
        if (status.isAudio != 0 && status.isAudio != -1) {
            category = getGAAudioCategory(eventId, status);
        } else {
            category = getGAMediaCategory(eventId, status);
        }
        // Events with no mapped category send nothing, such as id 5 before 3000 ms or after the
        // view was already counted.
        if (category.isEmpty())
            return;
        sendEvent(category, getGAMediaAction(config, status), getGACategoryLable(status), 0);
    }

    private String getGAMediaCategory(int eventId, Status status) {
        String mediaViewId = "";
        // A request id resets mediaViewed, so the next progress event at or past 3000 ms counts
        // one new view for this media.
        if (eventId == 1) {
            mediaViewId = VIDEO_REQUEST;
            mediaViewed = false;
        } else if (eventId == 2) {
            mediaViewId = VIDEO_READY;
        } else if (eventId == 4) {
            mediaViewId = VIDEO_START;
        } else if (eventId == 13) {
            mediaViewId = VIDEO_REPLAY;
        } else if (eventId == 12) {
            mediaViewId = VIDEO_ENDED;
        } else if (eventId == 14) {
            mediaViewId = VIDEO_COMPLETE;
        } else if (eventId == 7) {
            mediaViewId = VIDEO_PAUSE;
        } else if (eventId == 6) {
            mediaViewId = VIDEO_PLAY;
        } else if (eventId == 11) {
            mediaViewId = VIDEO_SEEKED;
        } else if (eventId == 5 && !mediaViewed && status.position >= 3000) {
            // counted as a view once playback progresses past 3 seconds
            mediaViewed = true;
            mediaViewId = VIDEO_VIEW;
        }
        return mediaViewId;
    }

    /**
     * Same mapping as for video, except that id 13 has no audio category and is dropped.
     */
    private String getGAAudioCategory(int eventId, Status status) {
        String mediaViewId = "";
        if (eventId == 1) {
            mediaViewId = AUDIO_REQUEST;
            mediaViewed = false;
        } else if (eventId == 2) {
            mediaViewId = AUDIO_READY;
        } else if (eventId == 4) {
            mediaViewId = AUDIO_START;
        } else if (eventId == 12) {
            mediaViewId = AUDIO_ENDED;
        } else if (eventId == 14) {
            mediaViewId = AUDIO_COMPLETE;
        } else if (eventId == 7) {
            mediaViewId = AUDIO_PAUSE;
        } else if (eventId == 6) {
            mediaViewId = AUDIO_PLAY;
        } else if (eventId == 11) {
            mediaViewId = AUDIO_SEEKED;
        } else if (eventId == 5 && !mediaViewed && status.position >= 3000) {
            // counted as a view once playback progresses past 3 seconds
            mediaViewed = true;
            mediaViewId = AUDIO_VIEW;
        }
        return mediaViewId;
    }

    private String getGACategoryLable(Status status) {
        // The label is ANDROID/business/section/pageSection/networkType/mode, with empty parts
        // left blank; business b1, section news and page section top give
        // ANDROID/b1/news/top//autoplay, because networkType is always empty.
        String businessId = ConfigLoader.get().getConfig().getBusiness();
        String sectionCode = ConfigLoader.get().getPageConfig().getSection();
        String pageSectionCode = ConfigLoader.get().getPageConfig().getPageSection();
        boolean autoplay;
        String networkType = "";
        autoplay = ConfigLoader.get().getPlayerConfig().isAutoPlay();
        sb.setLength(0);
        sb.append("ANDROID");
        businessId = TextUtils.isEmpty(businessId) ? "" : businessId;
        sb.append("/").append(businessId);
        sectionCode = TextUtils.isEmpty(sectionCode) ? "" : sectionCode;
        sb.append("/").append(sectionCode);
        pageSectionCode = TextUtils.isEmpty(pageSectionCode) ? "" : pageSectionCode;
        sb.append("/").append(pageSectionCode);

        networkType = "";
        sb.append("/").append(networkType);

        if (autoplay) {
            sb.append("/autoplay");
        } else {
            sb.append("/user-gen");
        }
        return sb.toString();
    }

    private String getGAMediaAction(MediaConfig config, Status status) {
        // Builds title/vendor/Live or VOD/duration; a 65000 ms VOD stream titled T from vendor V
        // gives T/V/VOD/01:05, and any exception yields an empty action.
        String mediaInfo = "";
        try {
            Stream stream = ConfigLoader.get().getStream(status.id);
            String title = "";
            if (stream != null) {
                title = stream.getName();
            }
            // The stream name wins, and the config title is used only when the name is empty.
            if (config != null && TextUtils.isEmpty(title)) {
                title = config.getTitle();
            }

            String vendor = "";
            int isLive = 0;

            if (stream != null) {
                vendor = stream.getVendor_name();
                isLive = stream.getIsLive();
            }

            sb.setLength(0);
            if (!TextUtils.isEmpty(title)) {
                sb.append(title);
            }

            if (!TextUtils.isEmpty(vendor)) {
                sb.append("/").append(vendor);
            } else {
                sb.append("/");
            }

            if (isLive == 1) {
                sb.append("/Live");
            } else {
                sb.append("/VOD");
            }

            if (status.duration > 0) {
                sb.append("/").append(stringForTime(status.duration));
            } else {
                sb.append("/");
            }
            mediaInfo = sb.toString();
        } catch (Exception e) {
            return "";
        }
        return mediaInfo;
    }

    private Tracker getGaTracker() {
        // Creates the default tracker with advertising-ID collection when an ID is set, and throws
        // if there is still no tracker.
        if (!TextUtils.isEmpty(gaTrakingID) && sTracker == null) {
            sTracker = sAnalytics.newTracker(gaTrakingID);
            sTracker.enableAdvertisingIdCollection(true);
        }

        if (sTracker == null) {
            throw new IllegalStateException("Tracker is not initialised. You must call initializeGa before using. ");
        }
        return sTracker;
    }

    public void setGoogleAnalyticsEvent(String category, String action, String label) {
        if (getGaTracker() != null) {
            // Sends only to the default tracker, not to the registered list.
            sTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
    }

    private String stringForTime(long timeUs) {
        // Rounds to the nearest second: 3599600 gives 3600 s and 1:00:00, while 59400 gives 59 s
        // and 00:59.
        if (timeUs == TIME_UNSET) timeUs = 0;
        long totalSeconds = (timeUs + 500L) / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = (totalSeconds / 60L) % 60L;
        long hours = totalSeconds / 3600L;
        // the formatter keeps appending to its own buffer, so clear it first
        ((StringBuilder) formatter.out()).setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
