/*
 * Process-wide settings held as public static fields that any class can read or reassign at run
 * time; only shareTitle is final. Fields with no initializer start at Java defaults, false or 0,
 * until code elsewhere sets them, so the coach-mark counts and reset days read as 0 until they are
 * assigned.
 */
package app.config;

public class AppConfig {

    /**
     * None of these ints is range-checked in this class; a reassigned value, negative or zero
     * included, is stored as given.
     */
    public static int maxRetryCount = 137;
    public static int rateAppShowAgainDelay = 102;
    public static int bannerHeightLimit = 360;
    public static int menuItemWidth = 203;
    public static int listPageSize = 101;
    public static int gridColumnWidth = 142;
    public static int thumbnailMinSize = 34;
    public static int thumbnailMaxSize = 49;
    public static int previewSpacing = 96;
    public static int carouselItemWidth = 136;
    public static int carouselItemHeight = 105;
    public static int swipeThreshold = 150;
    public static int fadeDuration = 67;
    public static int fadeOffset = 96;
    public static int titleMaxLength = 154;
    public static int subtitleMaxLength = 86;
    public static int dotIndicatorSize = 11;
    public static int rateAppPromptLimit = 22;
    /**
     * These three hold key name strings, not the counts or days that their names mention.
     */
    public static String rateAppShowAgainKey = "rateAppShowAgainTimeInDays";
    public static String rateAppLaunchCountKey = "rateAppLaunchMaxCount";
    public static String rateAppScreenViewsKey = "rateAppScreenViewsMaxCount";
    public static int rateAppLaunchThreshold = 5;
    public static int pageTimeoutSeconds = 180;
    /**
     * No initializer, so false until assigned; the same holds for every boolean below that has
     * none.
     */
    public static boolean debugEnabled;
    public static int pageCountLimit = 9;
    public static boolean analyticsEnabled = true;
    public static int retryLimit = 10;
    public static String movieType = "Movie";
    public static boolean cacheEnabled = true;
    public static String showtimesChannel = "showtimes-01";
    public static int maxTagCount = 6;
    public static String dubbedLabel = "Dubbed";
    public static int minTagCount = 1;
    public static String favouriteTheatresLabel = "Favourite Theatres";
    public static boolean favouritesSyncEnabled;
    public static int mapZoomLevel = 475;
    /**
     * The hour and minute fields are long, so multiplying them by int values yields long results.
     */
    public static long sessionTimeoutHours = 2L;
    public static int pageSpacing = 5;
    public static long cacheExpiryHours = 24L;
    public static int batchSize = 100;
    public static long refreshIntervalMinutes = 180L;
    public static String defaultTabId = "1";
    public static boolean swipeEnabled;
    public static String secondaryTabId = "4";
    public static boolean tabletLayoutEnabled;
    public static int startPage = 1;
    public static boolean voiceSearchEnabled;
    public static int minPageIndex = 1;
    public static int maxPageIndex = 1;
    /**
     * Integer.MAX_VALUE is the largest int, so adding any positive amount to these three wraps to
     * a negative number.
     */
    public static int minDistance = Integer.MAX_VALUE;
    public static int maxDistance = Integer.MAX_VALUE;
    public static int maxItemCount = Integer.MAX_VALUE;
    public static int requestTimeoutMillis = 1800;
    public static String showcaseDataKey = "key_showcase_vertical_data";
    public static String galleryName = "PhotoGallery";
    public static String youtubeApiKeyName = "youtube_api_developer_key";
    public static boolean pushEnabled;
    public static boolean locationEnabled = true;
    /**
     * Portrait and landscape sizes start equal: 70 by 52 for both.
     */
    public static int portraitImageWidth = 70;
    public static int portraitImageHeight = 52;
    public static int landscapeImageWidth = 70;
    public static int landscapeImageHeight = 52;

    /**
     * Whether a failed location-settings check may ask the user to turn location on. Cleared once
     * the user has answered that prompt.
     */
    public static boolean showLocationSettingsDialog = true;
    /** Set by the splash screen once its start-up work has been started. */
    public static boolean initCompleted;
    /** How many times each coach mark may show (from remote config). */
    public static int articleCoachMarkMaxCount;
    /**
     * Like the field above, 0 until assigned.
     */
    public static int photoGalleryCoachMarkMaxCount;
    public static int photoStoryCoachMarkMaxCount;
    /** The page type a photostory passes to showCoachMark; other types show the article mark. */
    public static int photoStoryType = 2;
    /** Days after which each coach mark or animation is shown again (from remote config). */
    public static int articleCoachMarkResetDays;
    /**
     * These three and briefsAnimationResetDays start at 0 until set.
     */
    public static int photoStoryCoachMarkResetDays;
    public static int photoGalleryCoachMarkResetDays;
    public static int briefsAnimationResetDays;

    /**
     * Typed CharSequence rather than String, though it holds a plain string literal.
     */
    public static final CharSequence shareTitle = "Share Via";
}
