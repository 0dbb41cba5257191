/*
 * Every field is a public static that is filled once, in declaration order, when the class is
 * first touched. BASE comes from Host first, then URLS and INFO from ETimesApplication, then the
 * public fields, each either read from those two or built by joining BASE with a path. If
 * ETimesApplication has no instance at that moment, URLS and INFO are null and every master-feed
 * field stays null, and this class never reads them again. The public fields are not final, so
 * other code can reassign them after load.
 */
package com.ixvevel.etimes.common.taltatec;

import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.model.DomainItem;

import java.util.ArrayList;

/**
 * The app's URLs and server strings. The fields that the master ("TaltaTec") feed supplies are
 * read from what ETimesApplication holds of it when this class is first used, which is after the
 * splash has loaded that feed; the rest are paths on the app's own server, whose base comes from a
 * setting ({@link Host}). URLs that other code prefixes with a domain hold the path only.
 */
public class TaltaTecUrls {

    /**
     * The base URL of the app's own server: the system property "etimes.base.url" when set,
     * otherwise {@link #DEFAULT_BASE_URL}. A nested class, so that reading it (the root feed is
     * fetched before the master feed exists) does not initialise TaltaTecUrls' fields early.
     */
    public static final class Host {
        /**
         * baseUrl reads this property on every call rather than caching it, so a value set before
         * a call changes what that call returns.
         */
        public static final String PROPERTY = "etimes.base.url";
        public static final String DEFAULT_BASE_URL = "https://feeds.etimes.invalid/";

        private Host() {
        }

        /** Always ends with a slash. */
        public static String baseUrl() {
            // Without the property, the default is used. A value that lacks a trailing slash gets
            // one appended, so that base + "feeds/..." never runs the host and the path together.
            String base = System.getProperty(PROPERTY, DEFAULT_BASE_URL);
            return base.endsWith("/") ? base : base + "/";
        }

        /** A path of the app's server (as the resources name them) as a URL under the base. */
        public static String url(String path) {
            // Any string containing "://" counts as a full URL and comes back untouched. Otherwise
            // a leading slash is dropped before joining, so "/feeds/a.json" and "feeds/a.json"
            // both become base + "feeds/a.json", with no double slash.
            return path.contains("://") ? path : baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
        }
    }

    /**
     * Holds a single baseUrl result taken at class load. A later change to the system property
     * reaches new Host calls but not BASE or the fields built from it.
     */
    private static final String BASE = Host.baseUrl();
    /**
     * URLS and INFO must stay above every field that reads them. Java runs static initialisers in
     * textual order, and a field that names them before their declaration does not compile.
     */
    private static final TaltaTecItems.UrlItems URLS = ETimesApplication.getInstance() == null ? null
            : ETimesApplication.getInstance().getUrlItems();
    private static final TaltaTecItems.InfoItems INFO = ETimesApplication.getInstance() == null ? null
            : ETimesApplication.getInstance().getInfoItems();

    // From the master feed.
    public static ArrayList<DomainItem> domains = ETimesApplication.getInstance() == null ? null
            : ETimesApplication.getInstance().getDomainItems();
    /**
     * Refers to the same list object as domains. A change inside the list shows through both
     * fields, but reassigning either field leaves the other on the old list.
     */
    public static ArrayList<DomainItem> domainItems = domains;
    /**
     * Null when INFO is null, and also whenever getSafeDomains returns null.
     */
    public static String[] whitelistedUrls = INFO == null ? null : INFO.getSafeDomains();

    public static String homeSectionFeed = URLS == null ? null : URLS.getHomeSectionFeed();
    public static String homeSectionsWidgets = URLS == null ? null : URLS.getHomeSectionsWidgets();
    public static String geoLocation = URLS == null ? null : URLS.getGeoLocation();
    /**
     * Read as a field of URLS, not through a getter.
     */
    public static String cityListUrl = URLS == null ? null : URLS.cityListUrl;
    public static String cityByNameUrl = URLS == null ? null : URLS.getGeoLocationByCityUrl();
    public static String locationUrl = URLS == null ? null : URLS.getLocationByIPUrl();
    public static String galnoviaArticlesUrl = URLS == null ? null : URLS.getGalnoviaHomepageUrl();
    public static String languageUrl = URLS == null ? null : URLS.getLanguagesFeed();
    public static String searchUrl = URLS == null ? null : URLS.getSearchURL();
    public static String suggestionUrl = URLS == null ? null : URLS.getSuggestionURL();
    public static String favoriteUrl = URLS == null ? null : URLS.getIsFavURL();
    public static String addFavoriteUrl = URLS == null ? null : URLS.getAddFavURL();
    public static String removeFavoriteUrl = URLS == null ? null : URLS.getRemoveFavURL();
    public static String userRatingUrl = URLS == null ? null : URLS.getUserRatingUrl();
    public static String movieRatingUrl = URLS == null ? null : URLS.getMovieRatingUrl();
    public static String articleShowUrl = URLS == null ? null : URLS.getNewsFeedUrl();
    public static String photoStoryUrl = URLS == null ? null : URLS.getPhotoStoryUrl();
    public static String movieShowUrl = URLS == null ? null : URLS.getFeedMovieReview();
    public static String theatreShowUrl = URLS == null ? null : URLS.getTheatreShowFeed();
    public static String SHOWCASE_FEED_URL = URLS == null ? null : URLS.getFeedSlideShow();
    public static String VIDEO_DETAIL_URL = URLS == null ? null : URLS.getFeedVideo();
    public static String photoUrl = URLS == null ? null : URLS.getUrlPhoto();
    /**
     * Copies the reference photoUrl holds at load. Assigning photoUrl later does not change
     * PHOTO_URL, and the same holds for the other alias fields below.
     */
    public static String PHOTO_URL = photoUrl;
    public static String thumbUrl = URLS == null ? null : URLS.getUrlThumb();
    public static String briefUrl = URLS == null ? null : URLS.getBriefDeepLinkUrl();
    /**
     * This field and the next hold feed texts rather than URLs.
     */
    public static String singularCountText = URLS == null ? null : URLS.getSingleBriefNewStoriesToast();
    public static String pluralCountText = URLS == null ? null : URLS.getBriefNewStoriesToast();
    public static String termsOfUseUrl = URLS == null ? null : URLS.getUrlTermsOfUse();
    public static String TERMS_OF_USE_URL = termsOfUseUrl;
    public static String COMMENT_COUNT_URL = URLS == null ? null : URLS.getUrlAPICommentCount();
    public static String COMMENT_LIST_URL = URLS == null ? null : URLS.getUrlFeedCommentListNewest();
    /**
     * Starts as the same value as COMMENT_LIST_URL. After that, the two fields are separate.
     */
    public static String newestCommentsUrl = COMMENT_LIST_URL;
    public static String oldestCommentsUrl = URLS == null ? null : URLS.getUrlFeedCommentListOldest();
    public static String mostUpvotedCommentsUrl = URLS == null ? null : URLS.getUrlFeedCommentListUpVoted();
    public static String mostDownvotedCommentsUrl = URLS == null ? null : URLS.getUrlFeedCommentListDownVoted();
    public static String mostDiscussedCommentsUrl = URLS == null ? null : URLS.getUrlFeedCommentListDiscussed();
    public static String newestRepliesUrl = URLS == null ? null : URLS.getUrlFeedRepliesListNewest();
    public static String oldestRepliesUrl = URLS == null ? null : URLS.getUrlFeedRepliesListOldest();
    public static String mostUpvotedRepliesUrl = URLS == null ? null : URLS.getUrlFeedRepliesListUpVoted();
    public static String mostDownvotedRepliesUrl = URLS == null ? null : URLS.getUrlFeedReplyListDownVoted();
    public static String mostDiscussedRepliesUrl = URLS == null ? null : URLS.getUrlFeedReplyListDiscussed();
    /**
     * Read as a field of URLS, not through a getter.
     */
    public static String COMMENT_POST_URL = URLS == null ? null : URLS.urlAPIPostComment;
    public static String upVoteUrl = URLS == null ? null : URLS.getUrlAPIUpVoteComment();
    public static String downVoteUrl = URLS == null ? null : URLS.getUrlAPIDownVoteComment();
    public static String FLAG_COMMENT_URL = URLS == null ? null : URLS.getUrlAPIFlagComment();
    public static String commentReplyUrl = URLS == null ? null : URLS.getUrlAPIReplyComment();
    /**
     * Starts as newestRepliesUrl's value at load.
     */
    public static String commentRepliesUrl = newestRepliesUrl;
    public static String TOP_COMMENT_URL = URLS == null ? null : URLS.getUrlAPITopComment();

    // On the app's own server.
    public static String sectionListUrl = BASE + "feeds/sectionlist.json";
    /**
     * BASE always ends with a slash, so these paths are written without a leading one.
     */
    public static String masterPageFeedUrl = BASE + "feeds/masterpage.json";
    public static String seeMoreUrl = BASE + "feeds/seemore/<msid>.json";
    public static String cityDetectUrl = BASE + "feeds/city/detect.json";
    public static String cityByLocationUrl = BASE + "feeds/city/location.json?lat=<lat>&lng=<lng>";
    /**
     * Unlike the fields around it, these three carry no BASE, and they keep the angle-bracket
     * token in the string as it is built here.
     */
    public static String msidUrl = "articleshow/<msid>.cms";
    public static String videoFeedUrl = "feeds/videos/<msid>.json";
    public static String photoUrlTemplate = "feeds/photos/<msid>.json";
    /**
     * Several of these templates hold identical strings. Each is still its own field, so
     * reassigning one leaves the rest unchanged.
     */
    public static String photoThumbUrl = BASE + "photo/thumb/<photoid>.jpg";
    public static String thumbFallbackUrl = BASE + "photo/thumb/<photoid>.jpg";
    public static String briefThumbUrl = BASE + "photo/brief/<photoid>.jpg";
    public static String imageUrlTemplate = BASE + "photo/<photoid>.jpg";
    public static String defaultImageUrlTemplate = BASE + "photo/<photoid>.jpg";
    public static String PHOTO_URL_FALLBACK = BASE + "photo/<photoid>.jpg";
    public static String PHOTO_URL_TEMPLATE = BASE + "photo/<photoid>.jpg";
    public static String ALT_PHOTO_URL_TEMPLATE = BASE + "photo/alt/<photoid>.jpg";

    // Server strings.
    public static String shareTitle = "Share via";
    /**
     * Starts as null, and no feed value is read for it here.
     */
    public static String configStringArray = null;
    /**
     * Fixed English text, not taken from URLS or INFO.
     */
    public static String defaultErrorMessage = "Something went wrong. Please try again.";
    public static String failureMessage = "Your comment could not be posted. Please try again.";
    public static String abusiveContentMessage = "Your comment was not posted as it contains abusive content.";
}
