/*
 * Holds the settings a player session starts with (publisher, user targeting, media, control, ad,
 * preview and cue options) as public mutable fields that callers read and overwrite directly.
 * Instances come from three createConfig factories, which check their arguments and then adjust
 * the defaults set by the private constructor, or from a deprecated public constructor that
 * applies the same defaults and then takes title, media id, section and msid. getTitle falls back
 * to the streaming info's title, and toString turns ssoid, the ad-skip flag, section, msid,
 * channel, meta and product into a query-string fragment that starts with '&'.
 */
package in.slike.player.core.playermdo;

import android.text.TextUtils;

import in.slike.player.core.enums.CueType;
import in.slike.player.core.enums.PrerollResume;
import in.slike.player.core.enums.SlikeAdPriority;
import in.slike.player.core.enums.SlikeFullscreenAutoRotationMode;
import in.slike.player.core.enums.SlikePlayerType;
import in.slike.player.core.enums.SlikePreview;
import in.slike.player.core.enums.VideoSourceType;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Random;

/**
 * Serializable, so a whole config, including nested objects such as streamingInfo, can go through
 * Java serialization.
 */
public class SlikeConfig implements Serializable {
    // Publisher Info Fields
    public String vendorID, pid, pageSection, sg, screenName, fbAppId, errorMsg, pageTemplate, channel, business, product, vendorName;
    public boolean allowConfigCache, isCromeCastDisable, resetPlayerInformation, adPrefetchEnable;

    /**
     * thumbPreviewUrl gets the same default here and again in both constructors, so a changed
     * default needs editing in all three places.
     */
    public String meta, thumbPreviewUrl = "https://images.example/", analyticsUrl;
    /*
     * User information. (Any extra target information supported)
     */
    public String ssoid, strLatLong, country, state, city, gender, appVersion;
    public int age;
    public boolean ispr;
    public boolean isSkipAds, resumeDuckAds, enableCoachMark;
    // Media Information.
    public String mediaId, msId, videoID, section, description_url, embededID, title, gaId, cs_publisherId, c3;
    /**
     * Both constructors give each instance its own four-entry array, AUTO, LOW, MEDIUM, HIGH, so
     * changing one config's array does not affect another's.
     */
    public String qualityName[],
            posterImage;
    public long timecode, prefechExpire, playerTimeOut;
    public int controlTimeout;
    public SlikeFullscreenAutoRotationMode autorotationMode;
    public boolean isFullscreenControl, isCloseControl, isShareControl, isPIPControl, isBitrateControl, isNextControl, isPreviousControl, customControl;
    public boolean isAutoPlay, isAutoPlayNext, isGestureEnable, isAllowSlikePlaceHolder;
    public VideoSourceType preferredVideoType;
    public String shareText, nextVideoTitle, nextVideoThumbnail;
    public int gifInterval;
    /**
     * Defaults from the constructors: videoPlayed 3000 and adPlayed 2000 (written as 3 * 1000 and
     * 2 * 1000), adCleanupTime 6000, postRollPreFetchInterval and previewsDndStartTime 10,
     * adInterval 0.
     */
    public int postRollPreFetchInterval, videoPlayed, adPlayed, adCleanupTime, adInterval, previewsDndStartTime;
    public long clipStart, clipEnd;
    public int[] arrMidRoll;
    public SlikePlayerType playerType;
    public boolean fullscreenOverride;
    public StreamingInfo streamingInfo;
    public boolean resumeSupported, isDocEnable;
    public PrerollResume preroll_resume;
    /**
     * Declared as raw Enum, so any enum constant can be stored; both constructors start all three
     * ad flags at SlikeAdPriority.ON.
     */
    public Enum isPrerollEnabled;
    public Enum isPostrollEnabled;
    public Enum isMidrollEnabled;
    public SlikePreview slikePreview;
    public CueType cuePointType;
    public boolean enableCueBackupPoll;
    /**
     * Still defaulted to true by both constructors even though deprecated.
     */
    @Deprecated
    public boolean showPlaylistEndUI;
    public int nextCounter;
    public String seoTitle;

    /**
     * Repeats the private constructor's default list field by field, then applies the four
     * arguments; a default changed in one constructor has to be changed in the other too.
     */
    @Deprecated
    public SlikeConfig(String strTitle, String mediaID, String strSection, String msid) {

        // default values
        // Publisher Info Fields
        vendorID = "";
        gaId = "";
        cs_publisherId = "";
        c3 = "";
        pid = "";
        pageSection = "";
        sg = "";
        screenName = "";
        fbAppId = "";
        errorMsg = "";
        pageTemplate = "";
        this.title = "";
        channel = "";
        business = "";
        product = "";
        vendorName = "";
        allowConfigCache = false;
        isSkipAds = false;
        resumeDuckAds = false;
        ispr = false;
        isPrerollEnabled = SlikeAdPriority.ON;
        isPostrollEnabled = SlikeAdPriority.ON;
        isMidrollEnabled = SlikeAdPriority.ON;
        adInterval = 0;
        isCromeCastDisable = true;
        isDocEnable = false;
        resetPlayerInformation = false;
        adPrefetchEnable = false;
        posterImage = "";
        timecode = 0;
        controlTimeout = 5 * 1000;
        enableCoachMark = false;
        isAutoPlay = true;
        isAutoPlayNext = false;
        autorotationMode = SlikeFullscreenAutoRotationMode.AUTO_ROTATE;
        isFullscreenControl = true;
        isCloseControl = true;
        isShareControl = false;
        isPIPControl = false;
        isBitrateControl = true;
        isNextControl = false;
        isPreviousControl = false;
        preferredVideoType = null;
        customControl = false;
        isGestureEnable = false;
        isAllowSlikePlaceHolder = true;
        shareText = "";
        gifInterval = 5 * 1000;
        postRollPreFetchInterval = 10;
        adCleanupTime = 6 * 1000;
        prefechExpire = 60 * 60;
        clipStart = 0;
        clipEnd = 0;
        videoPlayed = 3 * 1000;
        adPlayed = 2 * 1000;
        strLatLong = "";
        country = "";
        state = "";
        city = "";
        gender = "";
        age = 0;
        ssoid = "";
        videoID = "";
        appVersion = "";
        description_url = "";
        nextCounter = 5 * 1000;
        fullscreenOverride = false;
        streamingInfo = null;
        analyticsUrl = "";
        thumbPreviewUrl = "https://images.example/";
        meta = "";
        playerType = SlikePlayerType.VIDEO_PLAYER_TYPE_EXO;
        embededID = "";
        previewsDndStartTime = 10;
        slikePreview = SlikePreview.OFF;
        nextVideoTitle = "";
        resumeSupported = false;
        preroll_resume = PrerollResume.NO;
        cuePointType = CueType.CUEPOINT;
        enableCueBackupPoll = true;
        nextVideoThumbnail = "";
        qualityName = new String[]{"AUTO", "LOW", "MEDIUM", "HIGH"};
        playerTimeOut = 0;
        seoTitle = "";
        showPlaylistEndUI = true;

        // Each argument becomes "" when null, so the String fields set here never start out null.
        this.title = strTitle == null ? "" : strTitle;
        this.mediaId = mediaID == null ? "" : mediaID;
        // Slashes become dots here, e.g. "news/india" gives "news.india"; toString runs the same
        // replacement again, which leaves an already dotted section unchanged.
        this.section = strSection == null ? "" : strSection.replaceAll("/", ".");
        this.msId = msid == null ? "" : msid;
    }

    /**
     * Builds a default config for a media id that the player looks up itself; streamingInfo stays
     * null and preferredVideoType stays null.
     */
    public static SlikeConfig createConfig(String mediaId, boolean autoPlay) throws NullPointerException{
        if (TextUtils.isEmpty(mediaId)){
            // TextUtils.isEmpty is true for null and for "", so both raise NullPointerException,
            // and callers that want to handle a missing id must catch that type.
            throw new NullPointerException("Mediaid must not be empty");
        } else {
            SlikeConfig slikeConfig = new SlikeConfig();
            slikeConfig.mediaId = mediaId;
            slikeConfig.isAutoPlay = autoPlay;
            // nextInt(4) returns 0 to 3, so pid is one of "101" to "104", with a new Random made
            // on each call.
            slikeConfig.pid = String.valueOf(new Random().nextInt(4) + 101);
            slikeConfig.mediaId = mediaId;
            return slikeConfig;
        }
    }

    /**
     * Like the two-argument factory, but also records the preferred source type; sourceType is not
     * checked and may be null.
     */
    public static SlikeConfig createConfig(VideoSourceType sourceType, String mediaId, boolean autoPlay) throws NullPointerException{
        if (TextUtils.isEmpty(mediaId)){
            throw new NullPointerException("Mediaid must not be empty");
        } else {
            SlikeConfig slikeConfig = new SlikeConfig();
            slikeConfig.mediaId = mediaId;
            slikeConfig.isAutoPlay = autoPlay;
            slikeConfig.preferredVideoType = sourceType;
            slikeConfig.pid = String.valueOf(new Random().nextInt(4) + 101);
            slikeConfig.mediaId = mediaId;
            return slikeConfig;
        }
    }

    /**
     * Builds a config for a direct URL rather than a media id: mediaId stays "", and a
     * StreamingInfo is made with one stream under the given type. Title, URL and type are
     * required; the thumbnail is passed through unchecked and may be null.
     */
    public static SlikeConfig createConfig(VideoSourceType sourceType, String title, String videoUrl, String thumbnail, boolean autoPlay) throws NullPointerException{
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(videoUrl) || sourceType == null){
            throw new NullPointerException("url, title and type must not be empty");
        } else {
            SlikeConfig slikeConfig = new SlikeConfig();
            slikeConfig.title = title;
            slikeConfig.isAutoPlay = autoPlay;
            slikeConfig.pid = String.valueOf(new Random().nextInt(4) + 101);
            StreamingInfo streamingInfo = new StreamingInfo();
            // The map is keyed by source type, so it holds exactly one entry, for the type passed
            // in.
            streamingInfo.streamsHashMap = new HashMap<>();
            Streams streams = new Streams();
            streams.sourceType = sourceType;
            streams.strURL = videoUrl;
            streamingInfo.strImageURL = thumbnail;
            streamingInfo.streamsHashMap.put(sourceType, streams);
            slikeConfig.streamingInfo = streamingInfo;
            slikeConfig.preferredVideoType = sourceType;
            // Set after streamingInfo was attached to the config, which still works because the
            // config holds the same object.
            streamingInfo.isExternalPlayer = true;
            return slikeConfig;
        }
    }

    /**
     * Reached only through the createConfig factories; unlike the deprecated constructor, it also
     * starts section, mediaId and msId at "".
     */
    private SlikeConfig(){
        // default values
        // Publisher Info Fields
        section = "";
        vendorID = "";
        mediaId = "";
        msId = "";
        gaId = "";
        cs_publisherId = "";
        c3 = "";
        pid = "";
        pageSection = "";
        sg = "";
        screenName = "";
        fbAppId = "";
        errorMsg = "";
        pageTemplate = "";
        title = "";
        channel = "";
        business = "";
        product = "";
        vendorName = "";
        allowConfigCache = false;
        isSkipAds = false;
        resumeDuckAds = false;
        ispr = false;
        isPrerollEnabled = SlikeAdPriority.ON;
        isPostrollEnabled = SlikeAdPriority.ON;
        isMidrollEnabled = SlikeAdPriority.ON;
        adInterval = 0;
        isCromeCastDisable = true;
        isDocEnable = false;
        resetPlayerInformation = false;
        adPrefetchEnable = false;
        posterImage = "";
        timecode = 0;
        controlTimeout = 5 * 1000;
        enableCoachMark = false;
        isAutoPlay = true;
        isAutoPlayNext = false;
        autorotationMode = SlikeFullscreenAutoRotationMode.AUTO_ROTATE;
        isFullscreenControl = true;
        isCloseControl = true;
        isShareControl = false;
        isPIPControl = false;
        isBitrateControl = true;
        isNextControl = false;
        isPreviousControl = false;
        preferredVideoType = null;
        customControl = false;
        isGestureEnable = false;
        isAllowSlikePlaceHolder = true;
        shareText = "";
        gifInterval = 5 * 1000;
        postRollPreFetchInterval = 10;
        adCleanupTime = 6 * 1000;
        prefechExpire = 60 * 60;
        clipStart = 0;
        clipEnd = 0;
        videoPlayed = 3 * 1000;
        adPlayed = 2 * 1000;
        strLatLong = "";
        country = "";
        state = "";
        city = "";
        gender = "";
        age = 0;
        ssoid = "";
        videoID = "";
        appVersion = "";
        description_url = "";
        nextCounter = 5 * 1000;
        fullscreenOverride = false;
        streamingInfo = null;
        analyticsUrl = "";
        thumbPreviewUrl = "https://images.example/";
        meta = "";
        playerType = SlikePlayerType.VIDEO_PLAYER_TYPE_EXO;
        embededID = "";
        previewsDndStartTime = 10;
        slikePreview = SlikePreview.OFF;
        nextVideoTitle = "";
        resumeSupported = false;
        preroll_resume = PrerollResume.NO;
        cuePointType = CueType.CUEPOINT;
        enableCueBackupPoll = true;
        nextVideoThumbnail = "";
        qualityName = new String[]{"AUTO", "LOW", "MEDIUM", "HIGH"};
        playerTimeOut = 0;
        seoTitle = "";
        showPlaylistEndUI = true;
    }

    /**
     * Returns the config's own title unless it is empty and streaming info exists; then it returns
     * streamingInfo.strTitle, which may itself be null. Calling isEmpty needs title to be
     * non-null, which both constructors ensure.
     */
    public String getTitle() {
        String title = this.title;
        if (title.isEmpty() && streamingInfo != null){
            title = streamingInfo.strTitle;
        }
        return title;
    }

    @Override
    public String toString() {
        String section = this.section;
        // The replacement "\\." yields a literal dot, so "/" becomes "." as in the constructor.
        String sectionForStr = section.replaceAll("/", "\\.");
        section = sectionForStr;
        if (section.length() > 0) {
            // When the section starts with a dot, that dot is dropped, e.g. "/news/india"
            // becomes ".news.india" and then "news.india".
            if (section.startsWith(".")) {
                section = section.substring(1);
            }
        }
        // skipAds is reported true only when streaming info is present and isSkipAds is set; with
        // streamingInfo null it is always "false".
        boolean skipTheAd = streamingInfo != null && isSkipAds;
        // Section is URL-encoded through CoreUtilsBase.encode and sent twice, as section and chs;
        // msid, channel and product are encoded too, while ssoid and meta go in as they are, with
        // meta directly after the ch value. For example, section "/news/india" yields
        // "section=news.india&chs=news.india" before encoding.
        return String.format("&ssoid=%s&skipAds=%s&section=%s&chs=%s&msid=%s&ch=%s%s&tpr=%s", ssoid, skipTheAd ? "true" : "false", CoreUtilsBase.encode(section), CoreUtilsBase.encode(section), CoreUtilsBase.encode(msId), CoreUtilsBase.encode(channel), meta, CoreUtilsBase.encode(product));
    }
}
