/*
 * Holds the player's shared int and String codes, grouped under source-retention IntDef and
 * StringDef annotations that let lint check arguments but leave nothing behind at runtime. Paired
 * array getters return codes and display names in matching index order, so element i of one
 * belongs with element i of the other. The name and ordinal lookups turn a value back into text or
 * an index through chained equality tests, with a fallback result for anything unmatched. Every
 * method and constant is static and no state is kept.
 */
package in.slike.player.v3core;

import android.annotation.SuppressLint;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This class contains all the constants used across the Player
 *
 */

public class PlayerConstants {

    /**
     * Because retention is SOURCE, this annotation only drives compile-time lint checks on
     * annotated ints and cannot be read by reflection. The values below run 1 to 7 but are not
     * declared in order (DEFERRED is 5, LBAND 6, BANNER 7).
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)

    @IntDef({PRE_TYPE, MID_TYPE, POST_TYPE, OVERLAY_TYPE, BANNER, LBAND, DEFERRED})

    public  @interface AdType {}
    // Define constants
    public static final int PRE_TYPE = 1, MID_TYPE = 2, POST_TYPE = 3, OVERLAY_TYPE = 4, BANNER = 7, LBAND = 6, DEFERRED = 5;

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NONE_RULES, ALL_ADS_RULES, PREROLL_RULES, MIDROLL_RULES, POSTROLL_RULES, PREPOSTROLL_RULES})
    public @interface AdRules {}
    /**
     * Ad rule codes run from 0 to 5 with no gaps.
     */
    public static final int NONE_RULES = 0, ALL_ADS_RULES = 1, PREROLL_RULES = 2, MIDROLL_RULES = 3, POSTROLL_RULES = 4, PREPOSTROLL_RULES = 5;

    /**
     * No annotation covers these block codes, so lint does not restrict which ints are passed
     * where they are used.
     */
    public static final int NONE_BLOCK = 0, ALL_BLOCK = 1, ADONLY_BLOCK = 2;

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NONE_ANALYTICS, ALL_ANALYTICS, ANONYMOUS_ANALYTICS, ANONYMOUS_DEVICEONLY_ANALYTICS})
    public  @interface AnalyticsRules {}
    /**
     * Analytics rule codes run from 0 to 3 with no gaps.
     */
    public static final int NONE_ANALYTICS = 0, ALL_ANALYTICS = 1, ANONYMOUS_ANALYTICS = 2, ANONYMOUS_DEVICEONLY_ANALYTICS = 3;


    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({SLOWSPEED, NORMALSPEED, SPEED, HIGHSPEED, VERYHIGHSPEED, ULTRAHIGHSPEED})
    public @interface SpeedModes {}
    /**
     * Speeds are kept as decimal text, not numbers, so getSpeedOrdinal matches them as strings:
     * "1.0" matches NORMALSPEED but "1" does not.
     */
    public static final String SLOWSPEED = "0.5", NORMALSPEED = "1.0", SPEED="1.5", HIGHSPEED = "2.0", VERYHIGHSPEED="2.5", ULTRAHIGHSPEED="3.0";

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({AUTO_BITRATE, LOW_BITRATE, MEDIUM_BITRATE, HIGH_BITRATE})
    public @interface BitrateModes {}
    /**
     * getBitrateOrdinal compares these ignoring case, so "auto" and "Auto" both match
     * AUTO_BITRATE.
     */
    public static final String AUTO_BITRATE = "AUTO", LOW_BITRATE = "LOW", MEDIUM_BITRATE = "MEDIUM", HIGH_BITRATE ="HIGH";


    /**
     * Block rule codes form the contiguous range 0 to 9, each of which getRulesName turns back
     * into its name.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RULES_NO_BLOCKING, RULES_NO_BLOCKING, RULES_GEO_BLOCKING, RULES_POLICY_BLOCKING,
            RULES_NO_STREAM, RULES_NO_CONFIG,RULES_NO_MEDIA, RULES_NO_AD, RULES_NO_AD_URL, RULES_NO_SUPPORT, RULES_PACKAGE_MISMATCH,
    })
    public @interface BlockRules {}
    /**
     * Adding a rule here also needs a branch in getRulesName, or that method returns an empty
     * string for it.
     */
    public static final int RULES_NO_BLOCKING = 0, RULES_GEO_BLOCKING = 1, RULES_POLICY_BLOCKING = 2, RULES_NO_STREAM = 3,
            RULES_NO_CONFIG = 4, RULES_NO_MEDIA = 5, RULES_NO_AD = 6,  RULES_NO_AD_URL = 7, RULES_NO_SUPPORT = 8,RULES_PACKAGE_MISMATCH = 9;

    /**
     * Player state and event codes are spread over several declarations below but together use
     * every value from 0 to 64 once, so a new state should take 65 or higher to avoid clashing.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({METADATA_CACHE, MEDIAREQUEST, MEDIA_LOADED, MEDIA_LOADING, MEDIA_START, MEDIA_PROGRESS, MEDIA_PLAY, MEDIA_PAUSE,
            MEDIA_BUFFERING, MEDIA_ERROR, MEDIA_SEEKING, MEDIA_SEEKED, MEDIA_ENDED, MEDIA_REPLAY, MEDIA_COMPLETED, MEDIA_ALLCOMPLETED,
            MEDIA_USER_EXIT, MEDIA_PLAYER_EXIT, MEDIA_FSENTER, MEDIA_FSEXIT, MEDIA_PLAYER_DECIDED, MEDIA_SHARE,
            AD_REQUESTED, AD_LOADED, AD_PAUSE_REQUESTED,AD_RESUME_REQUESTED,AD_COMPLETED,AD_ALL_COMPLETED,AD_CLICKED,
            AD_SKIPPED, AD_PROGRESS, AD_Q0, AD_Q1, AD_Q2, AD_Q3, AD_START, AD_PAUSED, AD_RESUMED, AD_BUFFERING, AD_ERROR, AD_VAST_ERROR, AD_CREATIVE_ERROR, AD_EXIT,
            MEDIA_PLAYED, MEDIA_NFP, MEDIA_RENDERED, AD_CREATIVE_REQ, AD_VAST_RESP,
            AD_TIMER, AD_TIMER_END, LIVE_NOT_STARTED, LIVE_RUNNING, LIVE_PAUSED, LIVE_ENDED,
            AD_PERIOD_STARTED, AD_BREAK_STARTED, AD_BREAK_ENDED, AD_PERIOD_ENDED, MEDIA_CLOSE,
            HIDE_CONTROLS_AND_OFF_TOOGLE , ON_TOOGLE, RECOMMEND_DATA_LOADED, SHOW_LBAND, CANCEL_LBAND, MEDIA_BUFFERING_END})
    public  @interface PlayerState {}

    /**
     * Declaration order does not follow value order: MEDIA_CLOSE is 56 and the buffering-end and
     * L-band codes are 62 to 64. Each value here has a matching branch in getPlayerStateName.
     */
    public static final int MEDIA_BUFFERING_END= 62, SHOW_LBAND= 63, CANCEL_LBAND= 64, METADATA_CACHE = 0, MEDIA_CLOSE = 56 ,MEDIAREQUEST = 1, MEDIA_LOADED = 2, MEDIA_LOADING = 3, MEDIA_START = 4, MEDIA_PROGRESS = 5, MEDIA_PLAY = 6, MEDIA_PAUSE = 7,
            MEDIA_BUFFERING = 8, MEDIA_ERROR = 9, MEDIA_SEEKING = 10, MEDIA_SEEKED = 11, MEDIA_ENDED = 12,
            MEDIA_REPLAY = 13, MEDIA_COMPLETED = 14, MEDIA_ALLCOMPLETED = 15, MEDIA_USER_EXIT = 16, MEDIA_PLAYER_EXIT = 17, MEDIA_FSENTER = 18,
            MEDIA_FSEXIT = 19, MEDIA_PLAYER_DECIDED = 20, MEDIA_SHARE = 21;

    /**
     * Ad lifecycle codes take 22 to 39; AD_Q0 to AD_Q3 are consecutive (31 to 34).
     */
    public static final int AD_REQUESTED = 22, AD_LOADED = 23, AD_PAUSE_REQUESTED = 24,AD_RESUME_REQUESTED = 25,AD_COMPLETED = 26,AD_ALL_COMPLETED = 27,AD_CLICKED = 28,
                AD_SKIPPED = 29, AD_PROGRESS = 30, AD_Q0 = 31, AD_Q1 = 32, AD_Q2 = 33, AD_Q3 = 34, AD_START = 35, AD_PAUSED = 36, AD_RESUMED = 37, AD_BUFFERING =38, AD_ERROR = 39;

    public static final int MEDIA_PLAYED = 40, MEDIA_NFP = 41, MEDIA_RENDERED = 42, AD_CREATIVE_REQ = 43, AD_VAST_RESP = 44;

    public static final int AD_TIMER = 45, AD_TIMER_END = 46, AD_EXIT = 47;

    public static final int LIVE_NOT_STARTED=48,LIVE_RUNNING = 49, LIVE_PAUSED=50, LIVE_ENDED = 51;

    /**
     * MEDIA_CLOSE fills the 56 gap between AD_PERIOD_ENDED (55) and AD_VAST_ERROR (57).
     */
    public static final int AD_PERIOD_STARTED = 52, AD_BREAK_STARTED = 53, AD_BREAK_ENDED = 54, AD_PERIOD_ENDED = 55, AD_VAST_ERROR = 57, AD_CREATIVE_ERROR = 58, HIDE_CONTROLS_AND_OFF_TOOGLE = 59, ON_TOOGLE = 60 ;
    public static final int RECOMMEND_DATA_LOADED = 61 ;

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MEDIA_SESSION_ONLY, MEDIA_SESSION_NOSEEK, ENABLE_WALL_NOSEEK, ENABLE_WALL_WITHSEEK})
    public @interface MediaSessionModes {}
    /**
     * Values 0 to 4 line up with getMediaSessions and with the names from getMediaSessionValues at
     * the same index.
     */
    public static final int NO_SESSION = 0, MEDIA_SESSION_ONLY = 1, MEDIA_SESSION_NOSEEK = 2, ENABLE_WALL_NOSEEK=3, ENABLE_WALL_WITHSEEK=4;

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PLAYER_3GPP, PLAYER_HLS, PLAYER_DASH, PLAYER_MP4, PLAYER_DRM, PLAYER_EXO, PLAYER_YT, PLAYER_DM, PLAYER_GIF, PLAYER_MEME, PLAYER_FACEBOOK,  PLAYER_VEBLR, PLAYER_VIUING, PLAYER_RUMBLE, PLAYER_MP3, PLAYER_EMBEDDED,
            PLAYER_DM_DIRECT, PLAYER_YT_DIRECT, PLAYER_WEBM})
    public @interface PlayerType {}
    /**
     * Player type codes are not contiguous: 9 and 10 are unused, and the set continues in the two
     * declarations below up to 21. These numbers differ from the VIDEO_SOURCE codes, so a player
     * type and a source type must not be compared with each other.
     */
    public static final int PLAYER_3GPP = 1, PLAYER_HLS = 3, PLAYER_DASH = 2, PLAYER_MP4 = 4, PLAYER_DRM = 5, PLAYER_EXO = 6,
            PLAYER_YT = 7, PLAYER_DM = 13, PLAYER_GIF = 18, PLAYER_MEME = 19, PLAYER_FACEBOOK = 17, PLAYER_VEBLR = 15, PLAYER_VIUING = 14, PLAYER_RUMBLE = 16, PLAYER_MP3 = 11, PLAYER_EMBEDDED = 12;
    public static final int PLAYER_DM_DIRECT = 21, PLAYER_YT_DIRECT = 20;
    public static final int PLAYER_WEBM = 8;

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PREVIEW_AUTO, PREVIEW_ON, PREVIEW_OFF})
    public  @interface PreviewMode {}
    /**
     * Preview codes 0 to 2 match the order of getPreviewModes and getPreviewValues.
     */
    public static final int PREVIEW_AUTO = 0, PREVIEW_ON = 1, PREVIEW_OFF = 2;


    /**
     * The SuppressLint on UniqueConstants turns off lint's duplicate-value check for this
     * annotation. Values are -10 for none, then 1 to 18, 20 and 21, with 19 unused; HLS is 2 here
     * while PLAYER_HLS is 3.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @SuppressLint("UniqueConstants")
    @IntDef({VIDEO_SOURCE_NONE, VIDEO_SOURCE_DASH, VIDEO_SOURCE_HLS, VIDEO_SOURCE_MP4, VIDEO_SOURCE_DRM, VIDEO_SOURCE_MP3, VIDEO_SOURCE_DM,
    VIDEO_SOURCE_VEBLER, VIDEO_SOURCE_VIUCLIP, VIDEO_SOURCE_FB, VIDEO_SOURCE_RUMBLE, VIDEO_SOURCE_WEBM, VIDEO_SOURCE_MEME,
    VIDEO_SOURCE_3GP, VIDEO_SOURCE_EMBEDDED, VIDEO_SOURCE_GIF, VIDEO_SOURCE_FHLS, VIDEO_SOURCE_SHLS, VIDEO_SOURCE_DAI, VIDEO_SOURCE_YT,
    VIDEO_SOURCE_DOLBY})
    public  @interface VideoSourceType {}
    public static final int VIDEO_SOURCE_NONE = -10, VIDEO_SOURCE_DASH = 1, VIDEO_SOURCE_HLS = 2, VIDEO_SOURCE_MP4 = 3,
            VIDEO_SOURCE_DRM = 4, VIDEO_SOURCE_MP3 = 5, VIDEO_SOURCE_DM = 6, VIDEO_SOURCE_VIUCLIP = 7,
            VIDEO_SOURCE_VEBLER = 8, VIDEO_SOURCE_RUMBLE = 9, VIDEO_SOURCE_WEBM = 13, VIDEO_SOURCE_MEME = 14,
            VIDEO_SOURCE_FB = 10, VIDEO_SOURCE_3GP = 12, VIDEO_SOURCE_EMBEDDED = 11, VIDEO_SOURCE_GIF = 18,VIDEO_SOURCE_FHLS = 15, VIDEO_SOURCE_SHLS = 16, VIDEO_SOURCE_DAI = 17
    ,VIDEO_SOURCE_YT = 20,VIDEO_SOURCE_DOLBY = 21;

    /**
     * Traffic constant
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MOBILE_TRAFFIC, ALL_TRAFFIC})
    public  @interface TrafficType {}
    /**
     * Traffic codes are 0 for mobile only and 1 for all traffic.
     */
    public static final int MOBILE_TRAFFIC = 0, ALL_TRAFFIC = 1;


    /**
     * Setting Constants
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AUDIO, QUALITY, PLAYBACK_SPEED, TEXT})
    public  @interface SettingType {}
    /**
     * Setting types run from 1 to 4; none uses 0.
     */
    public static final int AUDIO = 1, QUALITY = 2, PLAYBACK_SPEED = 3, TEXT = 4;

    /**
     * Used to define the 4 types of supported ad provider
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({IMA_PROVIDER, COLAMBIA_PROVIDER, FAN_PROVIDER, DAI_PROVIDER})
    public  @interface AdProvider {}
    /**
     * Provider codes run from 1 to 4.
     */
    public static final int IMA_PROVIDER = 1, COLAMBIA_PROVIDER = 2, FAN_PROVIDER = 3, DAI_PROVIDER = 4;


    /**
     * List of preview modes
     */
    public static Integer[] getPreviewModes(){return new Integer[]{0, 1, 2};}
    /**
     * Names are literal strings in the same order as the codes from getPreviewModes, so renaming
     * or renumbering a constant needs both arrays edited by hand.
     */
    public static String[] getPreviewValues(){
        return new String[]{"PREVIEW_AUTO", "PREVIEW_ON", "PREVIEW_OFF"};}


    /**
     * List of mediasession values
     */
    public static Integer[] getMediaSessions(){return new Integer[]{0, 1, 2, 3, 4};}
    /**
     * Index i here names the code at index i of getMediaSessions, for example index 3 gives
     * ENABLE_WALL_NOSEEK.
     */
    public static String[] getMediaSessionValues(){
        return new String[]{"NO_SESSION", "MEDIA_SESSION_ONLY", "MEDIA_SESSION_NOSEEK", "ENABLE_WALL_NOSEEK", "ENABLE_WALL_WITHSEEK"};}

    /**
     * List of CriticalMode values
     */
    public static Integer[] getCriticalModes(){return new Integer[]{0, 1, 2};}
    /**
     * Index order matches getCriticalModes: 0 gives OFF_MODE, 1 LAZY_LOADING_MODE, 2
     * CRITICAL_MODE.
     */
    public static String[] getCriticalModeValues(){
        return new String[]{"OFF_MODE", "LAZY_LOADING_MODE", "CRITICAL_MODE"};}

    /**
     * These mode codes have no annotation, so lint does not check where they are passed.
     */
    public static final int OFF_MODE = 0, LAZY_LOADING_MODE = 1, CRITICAL_MODE = 2;

    /**
     * List of ErrorHandlingModes values
     */
    public static Integer[] getErrorHandlingModes(){return new Integer[]{0, 1, 2};}
    /**
     * Index order matches getErrorHandlingModes and the codes declared just below.
     */
    public static String[] getErrorHandlingValues(){
        return new String[]{"SAFE_ONLY", "SAFE_NETWORK", "ALL_ERRORS"};}

    public static final int SAFE_ONLY = 0, SAFE_NETWORK = 1,  ALL_ERRORS = 2;

    /**
     * The strings repeat the speed constants as literals; their order is the index returned by
     * getSpeedOrdinal, so getSpeedModes()[getSpeedOrdinal("2.0")] gives back "2.0" (index 3).
     */
    public static String[] getSpeedModes(){
        return new String[]{"0.5", "1.0", "1.5", "2.0", "2.5", "3.0"};
    }
    /**
     * Names are in the same index order as getSpeedModes.
     */
    public static String[] getSpeedModeValues(){return new String[]{"SLOWSPEED", "NORMALSPEED", "SPEED", "HIGHSPEED", "VERYHIGHSPEED", "ULTRAHIGHSPEED"};}

    /**
     * Returns the position of the speed in getSpeedModes by testing each constant in turn,
     * ignoring case. The method calls equalsIgnoreCase on the argument, so a null speed throws
     * NullPointerException.
     */
    public static int getSpeedOrdinal(@SpeedModes String speed){
        if(speed.equalsIgnoreCase(SLOWSPEED)){
            return 0;
        }else if(speed.equalsIgnoreCase(NORMALSPEED)){
            return 1;
        }else if(speed.equalsIgnoreCase(SPEED)){
            return 2;
        }else if(speed.equalsIgnoreCase(HIGHSPEED)){
            return 3;
        }else if(speed.equalsIgnoreCase(VERYHIGHSPEED)){
            return 4;
        }else {
            // Reached for "3.0" and also for any unmatched text, so "1.25" or an empty string
            // yields 5, the ULTRAHIGHSPEED slot.
            return 5;
        }
    }

    /**
     * Order matches getBitrateOrdinal: 0 AUTO, 1 LOW, 2 MEDIUM, 3 HIGH.
     */
    public static String[] getBitrateValues(){return new String[]{"AUTO", "LOW", "MEDIUM", "HIGH"};}

    /**
     * Tests the argument against each bitrate constant ignoring case, so "medium" returns 2. Any
     * unmatched text lands in the final branch and returns 3, the HIGH slot; a null argument
     * throws NullPointerException.
     */
    public static int getBitrateOrdinal(@BitrateModes  String Bitrate){
        if(Bitrate.equalsIgnoreCase(AUTO_BITRATE)){
            return 0;
        }else if(Bitrate.equalsIgnoreCase(LOW_BITRATE)){
            return 1;
        }else if(Bitrate.equalsIgnoreCase(MEDIUM_BITRATE)){
            return 2;
        }else {
            return 3;
        }
    }


    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNDEFINED, AUTO_ROTATE_ROTATION, DEFAULT_ROTATION, LANDSCAPE_ONLY_ROTATION, PORTRAIT_ONLY_ROTATION})
    public @interface FullscreenRotationMode {}
    /**
     * DEFAULT_ROTATION is 0 and AUTO_ROTATE_ROTATION 1; UNDEFINED shares -10 with
     * VIDEO_SOURCE_NONE but belongs to a different annotation.
     */
    public static final int UNDEFINED = -10, AUTO_ROTATE_ROTATION = 1, DEFAULT_ROTATION = 0, LANDSCAPE_ONLY_ROTATION = 2, PORTRAIT_ONLY_ROTATION = 3;



    /**
     * Only nine player types are named; every other code, including HLS, MP4, DASH and the direct
     * types, returns "UNKNOWN".
     */
    @NonNull
    public static String getPlayerTypeName(@PlayerType int type){

        if(type == PLAYER_YT){
            return "PLAYER_YT";
        } else if(type == PLAYER_DM){
            return "PLAYER_DM";
        } else if(type == PLAYER_VIUING){
            return "PLAYER_VIUING";
        } else if(type == PLAYER_VEBLR){
            return "PLAYER_VEBLR";
        } else if(type == PLAYER_RUMBLE){
            return "PLAYER_RUMBLE";
        } else if(type == PLAYER_FACEBOOK){
            return "PLAYER_FACEBOOK";
        } else if(type == PLAYER_MEME){
            return "PLAYER_MEME";
        } else if(type == PLAYER_GIF){
            return "PLAYER_GIF";
        } else if(type == PLAYER_EXO){
            return "PLAYER_EXO";
        }
        return "UNKNOWN";
    }

    /**
     * Walks the state codes one by one and returns the constant's own name. Each PlayerState value
     * has a branch, so only codes outside 0 to 64 fall through.
     */
    @NonNull
    public static String getPlayerStateName(@PlayerState int state){

        if(state == METADATA_CACHE){
            return "METADATA_CACHE";
        } else if(state == MEDIAREQUEST){
            return "MEDIAREQUEST";
        } else if(state == MEDIA_LOADED){
            return "MEDIA_LOADED";
        } else if(state ==MEDIA_LOADING){
            return "MEDIA_LOADING";
        } else if (state ==MEDIA_START){
            return "MEDIA_START";
        }else if (state ==MEDIA_PROGRESS){
            return "MEDIA_PROGRESS";
        }else if (state ==MEDIA_PLAY){
            return "MEDIA_PLAY";
        }else if (state ==MEDIA_PAUSE){
            return "MEDIA_PAUSE";
        }else if (state ==MEDIA_BUFFERING){
            return "MEDIA_BUFFERING";
        }else if (state ==MEDIA_ERROR){
            return "MEDIA_ERROR";
        }else if (state ==MEDIA_SEEKING){
            return "MEDIA_SEEKING";
        }else if (state ==MEDIA_SEEKED){
            return "MEDIA_SEEKED";
        }else if (state ==MEDIA_ENDED){
            return "MEDIA_ENDED";
        }else if (state ==MEDIA_REPLAY){
            return "MEDIA_REPLAY";
        }else if (state ==MEDIA_COMPLETED){
            return "MEDIA_COMPLETED";
        }else if (state ==MEDIA_ALLCOMPLETED){
            return "MEDIA_ALLCOMPLETED";
        }else if (state ==MEDIA_USER_EXIT){
            return "MEDIA_USER_EXIT";
        }else if (state ==MEDIA_PLAYER_EXIT){
            return "MEDIA_PLAYER_EXIT";
        }else if (state ==MEDIA_FSENTER){
            return "MEDIA_FSENTER";
        }else if (state ==MEDIA_FSEXIT){
            return "MEDIA_FSEXIT";
        }else if (state ==MEDIA_PLAYER_DECIDED){
            return "MEDIA_PLAYER_DECIDED";
        }else if (state ==MEDIA_SHARE){
            return "MEDIA_SHARE";
        } else if(state ==AD_REQUESTED){
            return "AD_REQUESTED";
        } else if(state ==AD_LOADED){
            return "AD_LOADED";
        }else if (state ==AD_PAUSE_REQUESTED){return "AD_PAUSE_REQUESTED";}
        else if (state ==AD_RESUME_REQUESTED){return "AD_RESUME_REQUESTED";}
        else if (state ==AD_COMPLETED){return "AD_COMPLETED";}
        else if (state ==AD_ALL_COMPLETED){return "AD_ALL_COMPLETED";}
        else if       (state ==AD_CLICKED){return "AD_CLICKED";}
        else if       (state ==AD_SKIPPED){return "AD_SKIPPED";}
        else if       (state ==AD_PROGRESS){return "AD_PROGRESS";}
        else if       (state ==AD_Q0){return "AD_Q0";}
        else if (state ==AD_Q1){return "AD_Q1";}
        else if (state ==AD_Q2){return "AD_Q2";}
        else if (state ==AD_Q3){return "AD_Q3";}
        else if (state ==AD_START){return "AD_START";}
        else if (state ==AD_PAUSED){return "AD_PAUSED";}
        else if (state ==AD_RESUMED){return "AD_RESUMED";}
        else if (state ==AD_BUFFERING){return "AD_BUFFERING";}
        else if (state ==AD_ERROR){return "AD_ERROR";}
        else if (state ==MEDIA_PLAYED){return "MEDIA_PLAYED";}
        else if (state ==MEDIA_NFP){return "MEDIA_NFP";}
        else if (state ==MEDIA_RENDERED){return "MEDIA_RENDERED";}
        else if (state ==AD_CREATIVE_REQ){return "AD_CREATIVE_REQ";}
        else if (state ==AD_VAST_RESP){return "AD_VAST_RESP";}
        else if (state ==AD_TIMER){return "AD_TIMER";}
        else if (state ==AD_TIMER_END){return "AD_TIMER_END";}
        else if (state ==AD_EXIT){return "AD_EXIT";}
        else if (state ==LIVE_NOT_STARTED){return "LIVE_NOT_STARTED";}
        else if (state ==LIVE_RUNNING){return "LIVE_RUNNING";}
        else if (state ==LIVE_PAUSED){return "LIVE_PAUSED";}
        else if (state ==LIVE_ENDED){return "LIVE_ENDED";}
        else if (state ==AD_PERIOD_STARTED){return "AD_PERIOD_STARTED";}
        else if (state ==AD_BREAK_STARTED){return "AD_BREAK_STARTED";}
        else if (state ==AD_BREAK_ENDED){return "AD_BREAK_ENDED";}
        else if (state ==AD_PERIOD_ENDED){return "AD_PERIOD_ENDED";}
        else if (state ==MEDIA_CLOSE){return "MEDIA_CLOSE";}
        else if (state ==AD_VAST_ERROR){return "AD_VAST_ERROR";}
        else if (state ==AD_CREATIVE_ERROR){return "AD_CREATIVE_ERROR";}
        else if (state ==HIDE_CONTROLS_AND_OFF_TOOGLE){return "HIDE_CONTROLS_AND_OFF_TOOGLE";}
        else if (state ==ON_TOOGLE){return "ON_TOOGLE";}
        else if (state ==RECOMMEND_DATA_LOADED){return "RECOMMEND_DATA_LOADED";}
        else if (state ==SHOW_LBAND){return "SHOW_LBAND";}
        else if (state ==CANCEL_LBAND){return "CANCEL_LBAND";}
        else if (state ==MEDIA_BUFFERING_END){return "MEDIA_BUFFERING_END";}
        // This fallback string is text only and is unrelated to the int constant UNDEFINED (-10).
        return "UNDEFINED";
    }

    @NonNull
    public static String getRulesName(@BlockRules int rule){


        // Each of the ten block rules from 0 to 9 has a branch.
        if(rule == RULES_NO_BLOCKING){
            return "RULES_NO_BLOCKING";
        } else if(rule == RULES_GEO_BLOCKING){
            return "RULES_GEO_BLOCKING";
        } else if(rule == RULES_POLICY_BLOCKING){
            return "RULES_POLICY_BLOCKING";
        } else if(rule == RULES_NO_STREAM){
            return "RULES_NO_STREAM";
        } else if(rule == RULES_NO_CONFIG){
            return "RULES_NO_CONFIG";
        } else if(rule == RULES_NO_MEDIA){
            return "RULES_NO_MEDIA";
        } else if(rule == RULES_NO_AD){
            return "RULES_NO_AD";
        } else if(rule == RULES_NO_AD_URL){
            return "RULES_NO_AD_URL";
        } else if(rule == RULES_NO_SUPPORT){
            return "RULES_NO_SUPPORT";
        } else if(rule == RULES_PACKAGE_MISMATCH){
            return "RULES_PACKAGE_MISMATCH";
        }

    // Unmatched rules give an empty string here, not "UNKNOWN" or "UNDEFINED" as the other name
    // lookups do.
    return "";
    }

    /**
     * @param sourceType value of {@link VideoSourceType}
     * @return short code for the video source type, "un" if unknown.
     */
    @NonNull public static String getVideoSourceType(int sourceType){
        // Thirteen source types have codes, all two letters except "dai" for DAI. NONE, WEBM,
        // MEME, 3GP, EMBEDDED, FHLS, SHLS and DOLBY reach the final branch along with any unlisted
        // int.
        if(sourceType == VIDEO_SOURCE_HLS){
            return "hl";
        }else if(sourceType == VIDEO_SOURCE_DRM){
            return "dr";
        }else if(sourceType == VIDEO_SOURCE_MP4){
            return "m4";
        }else if(sourceType == VIDEO_SOURCE_MP3){
            return "m3";
        }else if(sourceType == VIDEO_SOURCE_YT){
            return "yt";
        }else if(sourceType == VIDEO_SOURCE_FB){
            return "fb";
        }else if(sourceType == VIDEO_SOURCE_DM){
            return "dm";
        }else if(sourceType == VIDEO_SOURCE_DASH){
            return "ds";
        }else if(sourceType == VIDEO_SOURCE_GIF){
            return "gf";
        }else if(sourceType == VIDEO_SOURCE_VEBLER){
            return "vb";
        }else if(sourceType == VIDEO_SOURCE_RUMBLE){
            return "rb";
        }else if(sourceType == VIDEO_SOURCE_VIUCLIP){
            return "vu";
        } else if(sourceType == VIDEO_SOURCE_DAI){
            return "dai";
        } else{
            return "un";
        }
    }
}
