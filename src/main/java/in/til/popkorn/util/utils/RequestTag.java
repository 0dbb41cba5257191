/*
 * Each tag's string equals its constant's name, so the tags are distinct and compare by value; the
 * class holds constants only.
 */
package in.til.popkorn.util.utils;

/**
 * Tags of the API requests: each request is queued under one, so a screen can cancel its own;
 * CITIES also keys the city list's timestamp in the store.
 */
public class RequestTag {
    /**
     * Tags are plain strings, so a mistyped literal at a call site still compiles but matches no
     * queued request; pass these constants instead.
     */
    public static final String ALL_MOVIE_SCREEN = "ALL_MOVIE_SCREEN";
    public static final String CITIES = "CITIES";
    public static final String FAVOURITE_MOVIE = "FAVOURITE_MOVIE";
    public static final String FAVOURITE_THEATRE = "FAVOURITE_THEATRE";
    public static final String FV_LISTING = "FV_LISTING";
    /**
     * The home screen has one tag per section, so cancelling one section's request leaves the
     * other sections' requests queued.
     */
    public static final String HOME_BB = "HOME_BB";
    public static final String HOME_CAROUSEL = "HOME_CAROUSEL";
    public static final String HOME_FV = "HOME_FV";
    public static final String HOME_MV_NOW_SHOWING = "HOME_MV_NOW_SHOWING";
    public static final String HOME_MV_UPCOMING = "HOME_MV_UPCOMING";
    public static final String HOME_NE = "HOME_NE";
    public static final String LANGUAGE_LISTING = "LANGUAGE_LISTING";
    /**
     * MOVIES_REVIEWS and MOVIE_REVIEW are different strings, so cancelling under one leaves
     * requests under the other untouched.
     */
    public static final String MOVIES_REVIEWS = "MOVIES_REVIEWS";
    public static final String MOVIES_SHOWTIME = "MOVIES_SHOWTIME";
    public static final String MOVIE_DETAIL = "MOVIE_DETAIL";
    public static final String MOVIE_EXTRA_INFO = "MOVIE_EXTRA_INFO";
    public static final String MOVIE_REVIEW = "MOVIE_REVIEW";
    public static final String MOVIE_STATUS = "MOVIE_STATUS";
    public static final String NEWS_LISTING = "NEWS_LISTING";
    public static final String NEWS_STORY_DETAIL = "NEWS_STORY_DETAIL";
    public static final String PHOTO_STORY_DETAIL = "PHOTO_STORY_DETAIL";
    public static final String POST_REVIEW = "POST_REVIEW";
    public static final String SEARCH_MOVIE = "SEARCH_MOVIE";
    public static final String SEARCH_SUGGESTION = "SEARCH_SUGGESTION";
    public static final String SEARCH_THEATRE = "SEARCH_THEATRE";
    public static final String THEATRE_DETAIL = "THEATRE_DETAIL";
    public static final String THEATRE_LANDING = "THEATRE_LANDING";
    public static final String THEATRE_SHOWTIME = "THEATRE_SHOWTIME";
    public static final String USER_FAVORITE = "USER_FAVORITE";
    public static final String USER_FORGOT_PASSWORD = "USER_FORGOT_PASSWORD";
    /**
     * Login and each sign-up route have their own tag, so a Facebook or Google sign-up can be
     * cancelled without touching USER_SIGNUP or USER_LOGIN requests.
     */
    public static final String USER_LOGIN = "USER_LOGIN";
    public static final String USER_SIGNUP = "USER_SIGNUP";
    public static final String USER_SIGNUP_FACEBOOK = "USER_SIGNUP_FACEBOOK";
    public static final String USER_SIGNUP_GOOGLE = "USER_SIGNUP_GOOGLE";
}
