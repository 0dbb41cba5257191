/*
 * Holds string constants naming the app's screens. Interface fields are implicitly public static
 * final, so each one is a compile-time constant that is copied into the code of the classes that
 * use it.
 */
package in.til.popkorn.util.analytics;

public interface ScreenName {

    String HOME_SCREEN = "Home Screen";
    /**
     * Values mix underscores, spaces and capitalisation, and callers receive the exact text, so
     * keep any existing value unchanged when reusing it.
     */
    String NEWS_LISTING = "News_Listing";
    String THEATRE_LISTING = "Theatre_Listing";
    String THEATRE_DETAIL = "Theatre_Detail";
    String THEATRE_SEARCH = "Theatre_Search";
    String MOVIE_DETAIL = "Movie_Detail";
    String FAVORITE = "Favorite";
    String MOVIE_DETAIL_CAMPAIGN = "Movie_Detail_Campaign";
    String SEARCH = "SEARCH";
    String TRAILERS = "Trailers";

    String INTRO_SCREEN = "Intro Screens";
    String LOGIN = "Login";
    String SIGNUP = "Sign Up";
    String FORGOT_PASSOWRD = "Forgot Password";
    String USER_REVIEW = "User Review";

    String LOCATION = "Location";
    String SEARCH_LOCATION = "Search Location";

    String PRIVACY_POLICY = "Privacy Policy";
    String TERMS_AND_CONDITIONS = "Terms and Conditions";
    String ABOUT = "About";

    String SEARCH_DETAIL = "Search Detail";
    /**
     * Sub-screen labels join the parent screen and the tab with " > ".
     */
    String SEARCH_DETAIL_REVIEW = "Search Detail > Review";
    String SEARCH_DETAIL_SHOW_TIMES = "Search Detail > Showtimes";

    String NOW_SHOWING = "Now Showing";
    String NOW_SHOWING_DETAIL = "Now Showing Detail";
    String NOW_SHOWING_DETAIL_REVIEW = "Now Showing Detail > Review";
    String NOW_SHOWING_DETAIL_SHOW_TIMES = "Now Showing Detail > Showtimes";
    String NOW_SHOWING_INFO = "Now Sowing > Info";

    String UPCOMING = "Upcoming";
    String UPCOMING_DETAIL = "Upcoming Detail";
    String UPCOMING_DETAIL_REVIEW = "Upcoming Detail > Review";
    String UPCOMING_DETAIL_SHOW_TIMES = "Upcoming Detail > Showtimes";

    String SPLASH_SCREEN = "Splash Screen";

    String MOVIE_DETAIL_SHOWTIMES = "movie_detail_showtimes";
}
