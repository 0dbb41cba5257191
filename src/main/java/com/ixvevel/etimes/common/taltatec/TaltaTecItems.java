/*
 * Model for a configuration payload that holds a domain list, a block of feed and API URL
 * templates, display strings, and info such as safe domains. Each field is bound to the JSON key
 * named in its Gson @SerializedName, not to its Java name, so renaming a field is harmless but
 * changing an annotation value breaks binding. A key missing from the payload leaves its field
 * null, and the getters return the field as stored. The setters here are setDomains, setUrlItems
 * and UrlItems.setUserRatingUrl; package-private fields in UrlItems can also be read or written by
 * classes in this package.
 */
package com.ixvevel.etimes.common.taltatec;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;
import com.ixvevel.etimes.common.model.DomainItem;

import java.util.ArrayList;

public class TaltaTecItems extends BusinessObject {

    /**
     * Holds the same DomainItem type that DomainUtils reads through getDomainKey, getDomainValue
     * and isDefault.
     */
    @SerializedName("domains")
    private ArrayList<DomainItem> domains;

    /**
     * The key is "URLs" with capitals, and Gson matches key names by exact case, so "urls" would
     * not bind.
     */
    @SerializedName("URLs")
    private UrlItems urlItems;
    /**
     * Filled from the "strings" object; null if the payload lacks it.
     */
    @SerializedName("strings")
    private StringItems stringItems;

    /**
     * Filled from the "info" object; null if the payload lacks it.
     */
    @SerializedName("info")
    private InfoItems infoItems;

    /**
     * Returns the list reference itself, so a caller's changes to it are seen through this object
     * as well.
     */
    public ArrayList<DomainItem> getDomains() {
        return domains;
    }

    /**
     * Replaces the held reference; the list passed in is not copied.
     */
    public void setDomains(ArrayList<DomainItem> domains) {
        this.domains = domains;
    }

    public InfoItems getInfoItems() {
        return infoItems;
    }

    public UrlItems getUrlItems() {
        return urlItems;
    }

    public StringItems getStringItems() {
        return stringItems;
    }
    /**
     * Lets a caller replace the whole URL block, for instance with one built or altered after
     * parsing.
     */
    public void setUrlItems(UrlItems urlItems)
    {
        this.urlItems = urlItems;
    }


    /**
     * Static, so an instance can exist without an enclosing TaltaTecItems.
     */
    public static class InfoItems extends BusinessObject {
        /**
         * Fixed version id that Java serialization reads when this type is Serializable; changing
         * it makes earlier serialized forms fail to load.
         */
        private static final long serialVersionUID = 1L;
        /**
         * The JSON value must be an array of strings for this field to bind.
         */
        @SerializedName("safeDomains")
        private String[] safeDomains;

        /**
         * Returns the array itself, not a copy, so writing into it changes this object.
         */
        public String[] getSafeDomains() {
            return safeDomains;
        }
    }

    /**
     * Unlike InfoItems this is an inner class, so each instance is tied to an enclosing
     * TaltaTecItems.
     */
    public class StringItems extends BusinessObject {
        private static final long serialVersionUID = 1L;
        /**
         * The Java name differs from the key: the JSON value "ratingsName" fills ratingText.
         */
        @SerializedName("ratingsName")
        private String ratingText;

        public String getRatingText() {
            return ratingText;
        }
    }

    /**
     * Also an inner class like StringItems. Each field holds one URL template and is filled from
     * the key in its annotation. Keys mix upper snake case and camel case, and each must match the
     * payload exactly.
     */
    public class UrlItems extends BusinessObject {
        private static final long serialVersionUID = 1L;
        @SerializedName("homeFeed")
        String homeSectionFeed;
        @SerializedName("homeSectionWidgets")
        String homeSectionsWidgets;
        @SerializedName("dynamicFeedUrl")
        String dynamicFeedURL;
        /**
         * Bound from "CITY_LIST_FEED_URL"; kept apart from cityURL, which reads "CITY_URL".
         */
        @SerializedName("CITY_LIST_FEED_URL")
        String cityListUrl;
        @SerializedName("CITY_URL")
        String cityURL;
        @SerializedName("LANG_GROUP_FEED")
        String languagesFeed;
        @SerializedName("SEARCH_URL")
        String searchURL;
        @SerializedName("SUGGESTION_URL")
        String suggestionURL;
        @SerializedName("IS_FAV")
        String isFavURL;
        @SerializedName("ADD_FAV")
        String addFavURL;
        @SerializedName("REMOVE_FAV")
        String removeFavURL;
        @SerializedName("FAV_THEATRES")
        String favTheatresURL;
        /**
         * "RATING_URL" is a different key from "MOVIE_RATING_URL" in movieRatingUrl; each has its
         * own getter.
         */
        @SerializedName("RATING_URL")
        String userRatingUrl;
        /**
         * "POST_COMMENT" is kept apart from "API_POST_COMMENT", which fills urlAPIPostComment.
         */
        @SerializedName("POST_COMMENT")
        String postComment;
        @SerializedName("geolocation")
        String geoLocation;
        @SerializedName("geolocationCity")
        String geoLocationByCityUrl;
        @SerializedName("THEATRE_SHOWFEED")
        String theatreShowFeed;
        @SerializedName("MOVIE_RATING_URL")
        String movieRatingUrl;
        @SerializedName("FEED_MOVIE_REVIEW")
        String feedMovieReview;
        /**
         * newsFeedUrl, photoStoryUrl and feedVideo are private, but the other fields here are
         * package-private, so classes in this package can reach those others without getters.
         */
        @SerializedName("FEED_NEWS_ITEM")
        private String newsFeedUrl;
        @SerializedName("FEED_PHOTOSTORY")
        private String photoStoryUrl;
        @SerializedName("PHOTOGALLERY_SEARCH")
        String feedPhotoGallerySearch;
        @SerializedName("FEED_SLIDESHOW")
        String feedSlideShow;
        @SerializedName("FEED_VIDEO")
        private String feedVideo;
        @SerializedName("URL_PHOTO")
        String urlPhoto;
        @SerializedName("URL_THUMB")
        String urlThumb;
        @SerializedName("galnoviaHomepageUrl")
        String galnoviaHomepageUrl;
        @SerializedName("locationByIP")
        String locationByIPUrl;
        /**
         * Three brief-related keys: two toast texts and a deep-link URL, each read through its own
         * getter.
         */
        @SerializedName("BRIEF_TOAST")
        String briefNewStoriesToast;
        @SerializedName("BRIEF_DEEP_LINK")
        String briefDeepLinkUrl;
        @SerializedName("SINGLE_BRIEF_TOAST")
        String singleBriefNewStoriesToast;

        /*API to get comment Count*/
        @SerializedName("API_COMMENT_COUNT")
        String urlAPICommentCount;

        /*URL to get comment list Discussed*/
        @SerializedName("FEED_COMMENT_LIST_DISCUSSED")
        String urlFeedCommentListDiscussed;
        /*URL to get comment list Newest*/
        @SerializedName("FEED_COMMENT_LIST_NEWEST")
        String urlFeedCommentListNewest;
        /*URL to get comment list Oldest*/
        @SerializedName("FEED_COMMENT_LIST_OLDEST")
        String urlFeedCommentListOldest;
        /*URL to get comment list UpVoted*/
        @SerializedName("FEED_COMMENT_LIST_UPVOTED")
        String urlFeedCommentListUpVoted;
        /*URL to get comment list DownVoted*/
        @SerializedName("FEED_COMMENT_LIST_DOWNVOTED")
        String urlFeedCommentListDownVoted;

        /*URL to get reply list Discussed*/
        @SerializedName("FEED_REPLIES_LIST_DISCUSSED")
        String urlFeedReplyListDiscussed;
        /*URL to get reply list DownVoted*/
        @SerializedName("FEED_REPLIES_LIST_DOWNVOTED")
        String urlFeedReplyListDownVoted;
        /*URL to get reply list Newest*/
        @SerializedName("FEED_REPLIES_LIST_NEWEST")
        String urlFeedRepliesListNewest;
        /*URL to get reply list Oldest*/
        @SerializedName("FEED_REPLIES_LIST_OLDEST")
        String urlFeedRepliesListOldest;
        /*URL to get reply list UpVoted*/
        @SerializedName("FEED_REPLIES_LIST_UPVOTED")
        String urlFeedRepliesListUpVoted;

        /*API to post a comment*/
        @SerializedName("API_POST_COMMENT")
        String urlAPIPostComment;
        /*API to Up Vote comment*/
        @SerializedName("API_UPVOTE_COMMENT")
        String urlAPIUpVoteComment;
        /*API to Down Vote comment*/
        @SerializedName("API_DOWNVOTE_COMMENT")
        String urlAPIDownVoteComment;
        /*API to Flag comment*/
        @SerializedName("API_FLAG_COMMENT")
        String urlAPIFlagComment;
        /*API to reply comment*/
        @SerializedName("API_REPLY_COMMENT")
        String urlAPIReplyComment;
        /*API to get top comment*/
        @SerializedName("API_TOP_COMMENT")
        String urlAPITopComment;


        /**
         * Terms-of-use and privacy-policy URLs, read through the last two getters in this class.
         */
        @SerializedName("URL_TERMS_OF_USE")
        String urlTermsOfUse;
        @SerializedName("URL_PRIVACY_POLICY")
        String urlPrivacyPolicy;
        /**
         * Each getter returns the stored value, or null when its key was missing. Passing such a
         * null to DomainUtils.replaceText returns null, because an empty text skips the
         * replacement.
         */
        public String getLocationByIPUrl() {
            return locationByIPUrl;
        }

        public String getGalnoviaHomepageUrl() {
            return galnoviaHomepageUrl;
        }

        public String getUrlThumb() {
            return urlThumb;
        }

        public String getUrlPhoto() {
            return urlPhoto;
        }

        public String getFeedVideo() {
            return feedVideo;
        }

        public String getPostComment() {
            return postComment;
        }

        public String getNewsFeedUrl() {
            return newsFeedUrl;
        }

        public String getPhotoStoryUrl() {
            return photoStoryUrl;
        }

        public String getFeedPhotoGallerySearch() {
            return feedPhotoGallerySearch;
        }

        public String getFeedSlideShow() {
            return feedSlideShow;
        }

        public String getMovieRatingUrl() {
            return movieRatingUrl;
        }

        public String getFeedMovieReview() {
            return feedMovieReview;
        }

        public String getTheatreShowFeed() {
            return theatreShowFeed;
        }

        public String getGeoLocation() {
            return geoLocation;
        }

        public String getGeoLocationByCityUrl() {
            return geoLocationByCityUrl;
        }

        public String getBriefNewStoriesToast() {
            return briefNewStoriesToast;
        }

        public String getBriefDeepLinkUrl() {
            return briefDeepLinkUrl;
        }

        public String getSingleBriefNewStoriesToast() {
            return singleBriefNewStoriesToast;
        }

        public String getLanguagesFeed() {
            return languagesFeed;
        }

        public String getHomeSectionFeed() {
            return homeSectionFeed;
        }

        public String getDynamicFeedURL() {
            return dynamicFeedURL;
        }

        public String getAddFavURL() {
            return addFavURL;
        }

        public String getIsFavURL() {
            return isFavURL;
        }

        public String getRemoveFavURL() {
            return removeFavURL;
        }

        public String getFavTheatresURL() {
            return favTheatresURL;
        }

        public String getHomeSectionsWidgets() {
            return homeSectionsWidgets;
        }

        /**
         * Reads "CITY_URL", not the city-list feed key.
         */
        public String getCityURL() {
            return cityURL;
        }

        public String getSearchURL() {
            return searchURL;
        }

        public String getSuggestionURL() {
            return suggestionURL;
        }

        /**
         * Returns the value set by setUserRatingUrl if that was called after parsing, otherwise
         * the parsed "RATING_URL".
         */
        public String getUserRatingUrl() {
            return userRatingUrl;
        }

        public String getUrlAPICommentCount() {
            return urlAPICommentCount;
        }

        /**
         * Comment lists come in five sort orders (discussed, newest, oldest, up-voted,
         * down-voted), and each order has its own key and getter.
         */
        public String getUrlFeedCommentListDiscussed() {
            return urlFeedCommentListDiscussed;
        }

        public String getUrlFeedCommentListNewest() {
            return urlFeedCommentListNewest;
        }

        public String getUrlFeedCommentListOldest() {
            return urlFeedCommentListOldest;
        }

        public String getUrlFeedCommentListUpVoted() {
            return urlFeedCommentListUpVoted;
        }

        public String getUrlFeedCommentListDownVoted() {
            return urlFeedCommentListDownVoted;
        }

        /**
         * Reply-list names mix "Reply" and "Replies", but all five of their keys start with
         * FEED_REPLIES_LIST_.
         */
        public String getUrlFeedReplyListDiscussed() {
            return urlFeedReplyListDiscussed;
        }

        public String getUrlFeedReplyListDownVoted() {
            return urlFeedReplyListDownVoted;
        }

        public String getUrlFeedRepliesListNewest() {
            return urlFeedRepliesListNewest;
        }

        public String getUrlFeedRepliesListOldest() {
            return urlFeedRepliesListOldest;
        }

        public String getUrlFeedRepliesListUpVoted() {
            return urlFeedRepliesListUpVoted;
        }

        /**
         * Vote, flag, reply and top-comment API templates, each bound to its own API_ key.
         */
        public String getUrlAPIUpVoteComment() {
            return urlAPIUpVoteComment;
        }

        public String getUrlAPIDownVoteComment() {
            return urlAPIDownVoteComment;
        }

        public String getUrlAPIFlagComment() {
            return urlAPIFlagComment;
        }

        public String getUrlAPIReplyComment() {
            return urlAPIReplyComment;
        }

        public String getUrlAPITopComment() {
            return urlAPITopComment;
        }

        /**
         * The only setter in UrlItems; it overwrites the parsed "RATING_URL" value on this
         * instance.
         */
        public void setUserRatingUrl(String userRatingUrl) {
            this.userRatingUrl = userRatingUrl;
        }
        /**
         * Null when "URL_TERMS_OF_USE" was absent from the payload.
         */
        public String getUrlTermsOfUse() {
            return urlTermsOfUse;
        }
        /**
         * Null when "URL_PRIVACY_POLICY" was absent from the payload.
         */
        public String getUrlPrivacyPolicy() {
            return urlPrivacyPolicy;
        }
    }
}
