/*
 * Builds the request addresses and form bodies that the app sends to its movie, news and user
 * backends. The base addresses are read from system properties when the class initializes, and
 * each *_API constant joins one of those bases to a fixed path. The String builders return only
 * the path and query text that goes after such a base. Many of them end by calling
 * getLocationQuery, which reads the last sticky Location on the default EventBus and the current
 * or default city held by BBApplication, so their output changes with that shared state. The Map
 * builders return a new HashMap of form fields for sign-up, login, review and favourite requests.
 */
package in.til.popkorn.util.utils;

import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;

import java.util.HashMap;
import java.util.Map;

public final class APIEndPoint {
    /**
     * Default page sizes; these fields are not final, so any code can change them at runtime.
     */
    public static int DEFAULT_LIMIT_SEARCH = 15;
    public static int DEFAULT_LIMIT_REVIEWS = 50;
    public static int MAX_LIMIT = 300;

    /**
     * Read once, when the class initializes. The fields below copy its value at that moment, so
     * assigning BASE_URL later changes neither them nor WEBSITE_URL. It must stay declared above
     * them, because static initializers run in textual order.
     */
    public static String BASE_URL = System.getProperty("popkorn.api.base_url", "https://api.movieapp.example/v2");

    // Staging and production backends use the main website, any other backend uses the test website
    public static String WEBSITE_URL = BASE_URL.equals("http://staging.api.cinemaapp.example/v2") || BASE_URL.equals("https://api.movieapp.example/v2") ?
            "https://www.movieapp.example" : "https://test.movieapp.example";
    /**
     * This base and the next read the same property; only the suffix differs, and it selects the
     * feed.
     */
    public static String BASE_URL_NEWS = System.getProperty("popkorn.news.base_url", "http://newsportal.example") + "/feeds";
    public static String BASE_URL_MOVIE_NEWS = System.getProperty("popkorn.news.base_url", "http://newsportal.example") + "/moviefeed.cms";
    /**
     * Ends in a slash, so an msid-led fragment from getFilmipopNewsDetailUrl fits directly after
     * it, e.g. msid 99 and type photo give '.../news/99?type=photo'.
     */
    public static String BASE_URL_FILMIPOP_NEWS = BASE_URL + "/news/";

    //EndPoints
    private static String MOVIES_LANDING = "/movies/home";
    public static String LANDING_API = BASE_URL + MOVIES_LANDING;

    private static String MOVIES_LISTING = "/movielanding?";
    public static String MOVIES_LISTING_API = BASE_URL + MOVIES_LISTING;

    /**
     * MOVIES_NEWS, MOVIES_SHOWTIME, MOVIES_REVIEWS and MOVIES_DETAIL hold the same path. The
     * resource reached depends on the suffix a builder adds, such as '/reviews?' from
     * getMovieReviewQueryBuilder or '/schedule' from getTheatreShowTimeQueryBuilder.
     */
    private static String MOVIES_NEWS = "/movies/";
    public static String MOVIES_NEWS_API = BASE_URL + MOVIES_NEWS;

    private static String MOVIES_SHOWTIME = "/movies/";
    public static String MOVIES_SHOWTIME_API = BASE_URL + MOVIES_SHOWTIME;

    private static String MOVIES_REVIEWS = "/movies/";
    public static String MOVIES_REVIEWS_API = BASE_URL + MOVIES_REVIEWS;

    /**
     * THEATRE_SHOWTIME and THEATRE_DETAILS share one path; getMovieShowTimeQueryBuilder and
     * getTheatreDetailQueryBuilder both return fragments that begin with a theatre id.
     */
    private static String THEATRE_SHOWTIME = "/theatres/";
    public static String THEATRE_SHOWTIME_API = BASE_URL + THEATRE_SHOWTIME;

    private static String THEATRE_DETAILS = "/theatres/";
    public static String THEATRE_DETAILS_API = BASE_URL + THEATRE_DETAILS;

    private static String MOVIES_DETAIL = "/movies/";
    public static String MOVIES_DETAIL_API = BASE_URL + MOVIES_DETAIL;


    /**
     * Paths ending in '?' take a query that starts directly with a parameter or with '&'. The
     * builders below produce fragments of both kinds.
     */
    private static String THEATRE_LADING = "/theatres/list?";
    public static String THEATRE_LADING_API = BASE_URL + THEATRE_LADING;

    private static String TRAILER_LADING = "/movies/trailers?";
    public static String TRAILER_LADING_API = BASE_URL + TRAILER_LADING;

    private static String SEARCH_UNIFIED = "/search/unified?";
    public static String SEARCH_UNIFIED_API = BASE_URL + SEARCH_UNIFIED;

    private static String SEARCH_MOVIE = "/search/movies?";
    public static String SEARCH_MOVIE_API = BASE_URL + SEARCH_MOVIE;

    private static String SEARCH_THEATRE = "/search/theatres?";
    public static String SEARCH_THEATRE_API = BASE_URL + SEARCH_THEATRE;

    private static String SEARCH_SUGGEST = "/search/autosuggest?";
    public static String SEARCH_SUGGEST_API = BASE_URL + SEARCH_SUGGEST;

    private static String FAVOURITE = "/favorite";
    public static String FAVOURITE_API = BASE_URL + FAVOURITE;

    public static String USER_ADD_FAVORITE = "/favorite/add?";
    public static String USER_ADD_FAVORITE_API = BASE_URL + USER_ADD_FAVORITE;

    public static String USER_REMOVE_FAVORITE = "/favorite/remove?";
    public static String USER_REMOVE_FAVORITE_API = BASE_URL + USER_REMOVE_FAVORITE;

    public static String USER_IS_FAVORITE = "/favorite/isfavorite?";
    public static String USER_IS_FAVORITE_API = BASE_URL + USER_IS_FAVORITE;

    public static String LOCATIONS = "/cities?";
    public static String LOCATIONS_API = BASE_URL + LOCATIONS;

    public static String USER_SIGNUP = "/user/register?";
    public static String USER_SIGNUP_API = BASE_URL + USER_SIGNUP;

    public static String USER_GET_INFO = "/users/";
    public static String USER_GET_INFO_API = BASE_URL + USER_GET_INFO;

    public static String USER_SIGNUP_SOCIAL = "/user/socialLogin?";
    public static String USER_SIGNUP_SOCIAL_API = BASE_URL + USER_SIGNUP_SOCIAL;

    public static String USER_LOGIN = "/user/login?";
    public static String USER_LOGIN_API = BASE_URL + USER_LOGIN;

    public static String USER_FORGOT_PASSWORD = "/user/forgotPassword?";
    public static String USER_FORGOT_PASSWORD_API = BASE_URL + USER_FORGOT_PASSWORD;

    private static String POST_REVIEW = "/review/save?";
    public static String POST_REVIEW_API = BASE_URL + POST_REVIEW;

    private static String GET_REVIEW = "/review/getReview?";
    public static String GET_REVIEW_API = BASE_URL + GET_REVIEW;

    private static String GET_FV_LISTING = "/video/list?";
    public static String GET_FV_LISTING_API = BASE_URL + GET_FV_LISTING;

    private static String GET_LANGUAGE_LISTING = "/extra/languages";
    public static String GET_LANGUAGE_LISTING_API = BASE_URL + GET_LANGUAGE_LISTING;

    public static String GET_CITY = "/city/latlng?";
    public static String GET_CITY_API = BASE_URL + GET_CITY;

    private static String NEW_FEED = "/newslistingfeed/";
    /**
     * Built on the news base rather than BASE_URL, so it follows the news property and not the API
     * property.
     */
    public static String NEW_FEED_API = BASE_URL_NEWS + NEW_FEED;

    private static String SHOW_FEED = "/showfeed.cms";
    public static String SHOW_FEED_API = BASE_URL_NEWS + SHOW_FEED;

    public static String PAGE_ABOUT_US = "http://movieapp.example/aboutus.php";
    public static String PAGE_PRIVACY_POLICY = "http://movieapp.example/privacy-policy.php";
    public static String PAGE_T_AND_C = "http://movieapp.example/terms-conditions.php";

    /**
     * Writes '<movieId>/runningstatus?' followed by a city id: the current one, or the default
     * when the stored current id is empty, since matches("") is true only for an empty string.
     * getLocationQuery then adds its own coordinate and city fields. For example, with current id
     * 7 and no sticky location, '&city_id=7' from this method is followed by the city_id and
     * city_name pair from getLocationQuery.
     */
    public static String getMovieRunningStatus(String movieId) {
        StringBuilder url = new StringBuilder();
        url.append(movieId);
        url.append("/");
        url.append("runningstatus");
        url.append("?");
        String currentCityId = BBApplication.getCurrentCityId();
        if (currentCityId.matches("")) {
            url.append("&city_id=" + BBApplication.getDefaultCityId());
        } else {
            url.append("&city_id=" + currentCityId);
        }
        url.append(APIEndPoint.getLocationQuery());
        return url.toString();

    }

    /**
     * Paged news fragment: movie 42, start 10 and limit 15 give '42/news?start=10&limit=15'. It
     * fits after a base that ends in '/movies/'.
     */
    public static String getMovieFilmipopNewsUrl(String movieID, int startingPos, int limit) {
        String START = "start=" + startingPos;
        String LIMIT = "limit=" + limit;
        return movieID + "/news?" + START + "&" + LIMIT;
    }

    public static String getMovieNewsUrl(String movieName, int startingPos) {
        // The movie name is URL encoded and goes inside double quotes.
        String QUERY = "q=keywords_string:\"" + Uri.encode(movieName) + "\"";
        String STARTPOS = "start=" + startingPos;
        // With the name 'Big Day' and start 20, the result is
        // '?q=keywords_string:"Big%20Day"&feedtype=sjson&start=20'.
        return "?" + QUERY + "&" + "feedtype=sjson&" + STARTPOS ;
    }


    /**
     * The page number is sent as curpg; tag 'x' and page 2 give 'x?feedtype=sjson&curpg=2'.
     */
    public static String getNewsUrl(String newIndustryTag, int page) {
        String PAGE_NO = "curpg=" + page;
        return newIndustryTag + "?" + "feedtype=sjson&" + PAGE_NO;
    }

    /**
     * The parameters keep a fixed order: feedtype, version, tag, msid. isVideoNews only switches
     * the tag between vdo and news, so msid 55 as video gives
     * '?feedtype=sjson&version=v4&tag=vdo&msid=55'.
     */
    public static String getNewsStoriesUrl(String msid, boolean isVideoNews) {
        StringBuilder url = new StringBuilder();
        url.append("?");
        url.append("feedtype=sjson");
        url.append("&");
        url.append("version=v4");
        url.append("&");
        if (isVideoNews)
            url.append("tag=vdo");
        else
            url.append("tag=news");
        url.append("&");
        url.append("msid=" + msid);
        return url.toString();
    }

    /**
     * Reads the current city id and name directly, with no fallback to the default city, unlike
     * getSelectedCity. Both values are appended without encoding.
     */
    public static String getContestUrl() {
        String CONTEST_URL = "?frmapp=yes&city_id=" + BBApplication.getCurrentCityId() + "&city_name=" + BBApplication.getCurrentCityName();
        return CONTEST_URL;
    }

    public static String getFilmipopNewsDetailUrl(String msid, String type) {
        String url = "?type=" + type;
        return msid + url;
    }

    /**
     * Reuses getFilmipopNewsDetailUrl so that pid follows type, e.g. '99?type=photo&pid=3'.
     */
    public static String getFilmipopPhotoStoryDetailUrl(String msid, String type, String pid) {
        String url = getFilmipopNewsDetailUrl(msid, type) + "&pid=" + pid;
        return url;
    }

    /**
     * Only the msid varies; the feed type, version and the pssl tag are fixed.
     */
    public static String getNewsPhotoStoriesUrl(String msid) {
        String MSID = "msid=" + msid;
        return "?feedtype=sjson&version=v4&tag=pssl&" + MSID;
    }

    /**
     * tab 1, limit 15 and page 2 give 'tab=1&limit=15&page=2' followed by the '&'-prefixed
     * location fields. There is no leading '?', so the result suits a base ending in '?', such as
     * MOVIES_LISTING_API.
     */
    public static String getMovieQueryBuilder(int tab, int limit, int page) {
        String TAB = "tab=" + tab;
        String LIMIT = "limit=" + limit;
        String PAGE = "page=" + page;
        return TAB + "&" + LIMIT + "&" + PAGE + APIEndPoint.getLocationQuery();
    }

    /**
     * Same shape as getMovieQueryBuilder, but it sends a week number instead of limit and page.
     */
    public static String getUpcomingMovieQueryBuilder(int tab, int week) {
        String TAB = "tab=" + tab;
        String WEEK = "week=" + week;
        return TAB + "&" + WEEK + APIEndPoint.getLocationQuery();
    }

    /**
     * Movie 42 with date d gives '42/schedule?date=d' plus the location fields. With a null date
     * it gives '42/schedule?' plus the same fields.
     */
    public static String getTheatreShowTimeQueryBuilder(String movieId, String movieDate) {
        StringBuilder url = new StringBuilder();
        url.append(movieId);
        url.append("/");
        url.append("schedule");
        // A null date leaves out the date parameter. The contains check below then supplies the
        // '?', so the location fields, which all start with '&', still land inside a query.
        if (movieDate != null) {
            url.append("?date=" + movieDate);
        }
        if (!url.toString().contains("?")) {
            url.append("?");
        }
        url.append(APIEndPoint.getLocationQuery());
        // sso_id is added only when the stored id is non-empty, so a request made while logged out
        // carries none.
        if (!TextUtils.isEmpty(BBApplication.getUserSsoId())) {
            url.append("&sso_id=" + BBApplication.getUserSsoId());
        }
        return url.toString();
    }

    /**
     * With no stored sso id the result is just '<movieId>/extra' with no query; otherwise it is
     * '<movieId>/extra?&sso_id=…'.
     */
    public static String getMovieExtraInfoQueryBuilder(String movieId) {
        StringBuilder url = new StringBuilder();
        url.append(movieId);
        url.append("/extra");
        if (!TextUtils.isEmpty(BBApplication.getUserSsoId())) {
            url.append("?");
            url.append("&sso_id=" + BBApplication.getUserSsoId());
        }
        return url.toString();
    }

    /**
     * Unlike the movie-side schedule builder, '?' is always written and the date comes after the
     * location fields: theatre 8 with date d gives '8/schedule?' plus the location fields plus
     * '&date=d'.
     */
    public static String getMovieShowTimeQueryBuilder(String theatre, String movieDate) {
        StringBuilder url = new StringBuilder();
        url.append(theatre);
        url.append("/");
        url.append("schedule");
        url.append("?");
        url.append(APIEndPoint.getLocationQuery());
        if (movieDate != null) {
            url.append("&date=" + movieDate);
        }
        return url.toString();
    }

    /**
     * Concatenating with "" turns a null id into the text 'null' instead of throwing.
     */
    public static String getTheatreDetail(String theatreId) {
        String url = theatreId + "";
        return url;
    }

    /**
     * Limit and page come first, then sso_id when one is stored, then the location fields. Movie
     * 42 with limit 50 and page 1 starts '42/reviews?limit=50&page=1'.
     */
    public static String getMovieReviewQueryBuilder(String movieId, int limit, int page) {
        StringBuilder url = new StringBuilder();
        url.append(movieId);
        url.append("/");
        url.append("reviews");
        url.append("?");
        url.append("limit=" + limit);
        url.append("&");
        url.append("page=" + page);
        if (!TextUtils.isEmpty(BBApplication.getUserSsoId())) {
            url.append("&sso_id=" + BBApplication.getUserSsoId());
        }
        url.append(APIEndPoint.getLocationQuery());
        return url.toString();
    }

    /**
     * Starts with '&', so it can follow a base ending in '?', such as THEATRE_LADING_API. It uses
     * the parameterless getLocationQuery, so coordinates are added whenever a sticky Location
     * exists.
     */
    public static String getTheatreQueryBuilder(int limit, int page) {
        StringBuilder url = new StringBuilder();
        url.append("&limit=" + limit);
        url.append("&");
        url.append("page=" + page);
        url.append(APIEndPoint.getLocationQuery());
        return url.toString();
    }

    /**
     * Checks entityId for '?', so an id that already carries a query is extended instead of
     * receiving a second '?'. The city name is used as passed, while the city id comes from
     * getLocationQuery(isLocationEnabled). sso_id depends on isUserLoggedIn rather than on the
     * stored id being non-empty.
     */
    public static String getTheatreDetailQueryBuilder(String entityId, String currentCityName,
                                                      boolean isLocationEnabled) {
        StringBuilder url = new StringBuilder();
        url.append(entityId);
        if (!url.toString().contains("?")) {
            url.append("?");
        }
        url.append("city_name=" + currentCityName);
        url.append(APIEndPoint.getLocationQuery(isLocationEnabled));
        if (BBApplication.isUserLoggedIn()) {
            url.append("&sso_id=" + BBApplication.getUserSsoId());
        }
        return url.toString();
    }

    /**
     * Overload that lets the caller leave out coordinates. No city_name is sent here, because
     * getLocationQuery(boolean) appends only city_id.
     */
    public static String getTheatreQueryBuilder(int limit, int page, boolean isLocationEnabled) {
        StringBuilder url = new StringBuilder();
        url.append("&limit=" + limit);
        url.append("&");
        url.append("page=" + page);
        url.append(APIEndPoint.getLocationQuery(isLocationEnabled));

        if (BBApplication.isUserLoggedIn()) {
            url.append("&sso_id=" + BBApplication.getUserSsoId());
        }

        return url.toString();
    }

    /**
     * searchFilter is appended as given, so it must already be '&'-prefixed parameter text. A null
     * or empty filter is skipped by TextUtils.isEmpty.
     */
    public static String getFilterTheatreQueryBuilder(int limit, int page, boolean isLocationEnabled,
                                                      String searchFilter) {
        StringBuilder url = new StringBuilder();
        url.append("&limit=" + limit);
        url.append("&");
        url.append("page=" + page);

        url.append(APIEndPoint.getLocationQuery(isLocationEnabled));

        if (BBApplication.isUserLoggedIn()) {
            url.append("&sso_id=" + BBApplication.getUserSsoId());
        }

        if (!TextUtils.isEmpty(searchFilter)) {
            url.append(searchFilter);
        }

        return url.toString();

    }

    /**
     * Same parameter layout as getMovieQueryBuilder: tab, limit, page, then the location fields.
     */
    public static String getTrailerQueryBuilder(int tab, int limit, int page) {
        String TAB = "tab=" + tab;
        String LIMIT = "limit=" + limit;
        String PAGE = "page=" + page;
        return TAB + "&" + LIMIT + "&" + PAGE + APIEndPoint.getLocationQuery();
    }

    /**
     * The sso id comes from BBApplication's stored user and is left out when empty. When
     * isLocation is true, getLocationQuery supplies coordinates and city; otherwise only the city
     * id and name are written, falling back to the defaults when the current id is empty. Entity
     * type 1, limit 15, page 1, logged out, isLocation false and current city 7 named X give
     * '/get?&entity_type=1&limit=15&page=1&city_id=7&city_name=X'.
     */
    public static String getFavouriteBuilder(String sso_id, boolean isLocation, int entity_type, int limit, int page) {
        StringBuilder url = new StringBuilder();
        url.append("/");
        url.append("get");
        url.append("?");
        if (!TextUtils.isEmpty(BBApplication.getUserSsoId())) {
            url.append("&sso_id=" + BBApplication.getUserSsoId());
        }
        url.append("&");
        url.append("entity_type=" + entity_type);
        url.append("&");
        url.append("limit=" + limit);
        url.append("&");
        url.append("page=" + page);
        if (isLocation) {
            url.append(APIEndPoint.getLocationQuery());
        } else if (BBApplication.getCurrentCityId().matches("")) {
            url.append("&city_id=" + BBApplication.getDefaultCityId());
            url.append("&city_name=" + BBApplication.getDefaultCityName());
        } else {
            url.append("&city_id=" + BBApplication.getCurrentCityId());
            url.append("&city_name=" + BBApplication.getCurrentCityName());
        }
        return url.toString();

    }

    /**
     * Coordinates come from the sticky Location on the default EventBus, which is null when none
     * has been posted; without it, only the city fields are written. Each piece starts with '&',
     * so the caller must already have opened the query. A sticky fix at 12.5, 77.25 with current
     * city 7 named X gives '&lat=12.5&lng=77.25&city_id=7&city_name=X'.
     */
    public static String getLocationQuery() {
        String LATITUDE = "";
        String LONGITUDE = "";
        StringBuilder stringBuilder = new StringBuilder();
        Location location = EventBus.getDefault().getStickyEvent(Location.class);
        if (location != null) {
            LATITUDE = "lat=" + location.getLatitude();
            LONGITUDE = "lng=" + location.getLongitude();
            stringBuilder.append("&" + LATITUDE);
            stringBuilder.append("&" + LONGITUDE);
        }
        if (BBApplication.getCurrentCityId().matches("")) {
            stringBuilder.append("&city_id=" + BBApplication.getDefaultCityId());
            stringBuilder.append("&city_name=" + BBApplication.getDefaultCityName());
        } else {
            stringBuilder.append("&city_id=" + BBApplication.getCurrentCityId());
            stringBuilder.append("&city_name=" + BBApplication.getCurrentCityName());
        }

        return stringBuilder.toString();
    }

    /**
     * Unlike the parameterless form, neither branch writes city_name. When true, coordinates are
     * added if a sticky Location exists, and a log line is written if not. When false, the sticky
     * event is not read at all. For example, false with an empty current id and default id 3 gives
     * '&city_id=3'.
     */
    public static String getLocationQuery(boolean isLocationEnabled) {
        StringBuilder stringBuilder = new StringBuilder();
        if (isLocationEnabled) {
            String LATITUDE = "";
            String LONGITUDE = "";
            Location location = EventBus.getDefault().getStickyEvent(Location.class);
            if (location != null) {
                LATITUDE = "lat=" + location.getLatitude();
                LONGITUDE = "lng=" + location.getLongitude();
                stringBuilder.append("&" + LATITUDE);
                stringBuilder.append("&" + LONGITUDE);
            } else {
                Log.i("location", "locaton is null");
            }
            String selectedCityId = BBApplication.getCurrentCityId();
            if (selectedCityId.matches("")) {
                selectedCityId = BBApplication.getDefaultCityId();
            }
            stringBuilder.append("&city_id=" + selectedCityId);
        } else {
            String selectedCityId = BBApplication.getCurrentCityId();
            if (selectedCityId.matches("")) {
                selectedCityId = BBApplication.getDefaultCityId();
            }
            stringBuilder.append("&city_id=" + selectedCityId);
        }
        return stringBuilder.toString();
    }


    /**
     * Uses the same current-or-default choice as getLocationQuery but adds no coordinates.
     */
    public static String getSelectedCity() {
        StringBuilder stringBuilder = new StringBuilder();
        if (BBApplication.getCurrentCityId().matches("")) {
            stringBuilder.append("&city_id=" + BBApplication.getDefaultCityId());
            stringBuilder.append("&city_name=" + BBApplication.getDefaultCityName());
        } else {
            stringBuilder.append("&city_id=" + BBApplication.getCurrentCityId());
            stringBuilder.append("&city_name=" + BBApplication.getCurrentCityName());
        }
        return stringBuilder.toString();
    }

    /**
     * Only spaces are escaped: the term is trimmed and each space becomes %20, so ' star wars '
     * becomes 'searchname=star%20wars'. A null term leaves the result starting with '&bycity=',
     * and the city is sent by name, not id. Coordinates are added only when the flag is true and a
     * sticky Location exists.
     */
    public static String getUnifiedSearchQuery(int limit, String searchTerm, boolean isLoactionEnabled) {
        StringBuilder stringBuilder = new StringBuilder();

        if (searchTerm != null)
            stringBuilder.append("searchname=" + searchTerm.trim().replace(" ", "%20"));
        if (BBApplication.getCurrentCityId().matches("")) {
            stringBuilder.append("&bycity=" + BBApplication.getDefaultCityName().replace(" ", "%20"));
        } else {
            stringBuilder.append("&bycity=" + BBApplication.getCurrentCityName().replace(" ", "%20"));
        }
        if (isLoactionEnabled) {
            String LATITUDE = "";
            String LONGITUDE = "";
            Location location = EventBus.getDefault().getStickyEvent(Location.class);
                if (location != null) {
                    LATITUDE = "lat=" + location.getLatitude();
                    LONGITUDE = "lng=" + location.getLongitude();
                    stringBuilder.append("&" + LATITUDE);
                    stringBuilder.append("&" + LONGITUDE);
                }
        }
        stringBuilder.append("&limit=" + limit);


        if (!TextUtils.isEmpty(BBApplication.getUserSsoId())) {
            stringBuilder.append("&sso_id=" + BBApplication.getUserSsoId());
        }
        return stringBuilder.toString();
    }

    /**
     * Same values as getSelectedCity, with city_name written before city_id.
     */
    public static String getSelectedCityName() {
        StringBuilder stringBuilder = new StringBuilder();
        if (BBApplication.getCurrentCityId().matches("")) {
            stringBuilder.append("&city_name=" + BBApplication.getDefaultCityName());
            stringBuilder.append("&city_id=" + BBApplication.getDefaultCityId());
        } else {
            stringBuilder.append("&city_name=" + BBApplication.getCurrentCityName());
            stringBuilder.append("&city_id=" + BBApplication.getCurrentCityId());
        }
        return stringBuilder.toString();
    }

    /**
     * Builds on getUnifiedSearchQuery. Math.abs turns a start of -30 into 30, but
     * Integer.MIN_VALUE stays negative because its absolute value overflows int. searchFilter is
     * appended as given, then bysort when it is non-empty.
     */
    public static String getSearchMovieQuery(String searchTerm, int limit, int start, String searchFilter,
                                             String bySort, boolean isLocationEnabled) {
        StringBuilder url = new StringBuilder();
        url.append(APIEndPoint.getUnifiedSearchQuery(limit, searchTerm, isLocationEnabled));
        url.append("&start=" + Math.abs(start));

        if (!TextUtils.isEmpty(searchFilter)) {
            url.append(searchFilter);
        }
        if (!TextUtils.isEmpty(bySort)) {
            url.append("&bysort=" + bySort);
        }
        return url.toString();
    }

    /**
     * Gives exactly the same text as getSearchMovieQuery for the same arguments; only the endpoint
     * it is joined to tells movie search from theatre search.
     */
    public static String getSearchTheatreQuery(String searchTerm, int limit, int start, String searchFilter,
                                               String bySort, boolean isLocationEnabled) {
        StringBuilder url = new StringBuilder();
        url.append(APIEndPoint.getUnifiedSearchQuery(limit, searchTerm, isLocationEnabled));
        url.append("&start=" + Math.abs(start));

        if (!TextUtils.isEmpty(searchFilter)) {
            url.append(searchFilter);
        }
        if (!TextUtils.isEmpty(bySort)) {
            url.append("&bysort=" + bySort);
        }

        return url.toString();
    }

    /**
     * Here start is used as given, without Math.abs, and the query pages by limit and start rather
     * than limit and page.
     */
    public static String getFilteredTheatreQuery(int limit, int start, String searchFilter,
                                                 String bySort, boolean isLocationEnabled) {
        StringBuilder url = new StringBuilder();
        url.append("&limit=" + limit);
        url.append("&start=" + start);
        url.append(APIEndPoint.getLocationQuery(isLocationEnabled));

        if (!TextUtils.isEmpty(searchFilter)) {
            url.append(searchFilter);
        }
        if (!TextUtils.isEmpty(bySort)) {
            url.append("&bysort=" + bySort);
        }
        return url.toString();
    }

    /**
     * Form fields for email sign-up, with source always 'android'. HashMap accepts null values, so
     * a null argument becomes a null entry rather than an error.
     */
    public static Map<String, String> getSignupDataBuilder(String name, String email, String password) {
        Map<String, String> data = new HashMap<>();
        data.put("first_name", name);
        data.put("email", email);
        data.put("password", password);
        data.put("source", "android");
        return data;
    }

    /**
     * The same user id fills both oauthid and fb_user_id, and the access token goes under
     * securitykey. The dob and gender keys are left out when null, not stored as null.
     */
    public static Map<String, String> getFacebookSignupDataBuilder(final String accesssToken, final String userId, final String name, final String email,
                                                                   final String dob, final String gender) {
        Map<String, String> data = new HashMap<>();
        data.put("first_name", name);
        data.put("securitykey", accesssToken);
        data.put("oauthid", userId);
        data.put("fb_user_id", userId);
        data.put("email", email);
        data.put("source", "android");
        data.put("oauthsiteid", "facebook");
        if (dob != null) {
            data.put("dob", dob);
        }
        if (gender != null) {
            data.put("gender", gender);
        }
        return data;
    }

    /**
     * Matches the other social builder field for field. The id also goes into fb_user_id, and
     * securitykey is a constant instead of a token.
     */
    public static Map<String, String> getGoogleSignupDataBuilder(String id, String name, String email, String dob, String gender) {
        Map<String, String> data = new HashMap<>();
        data.put("first_name", name);
        data.put("securitykey", "YOUR_GOOGLE_SECURITY_KEY");
        data.put("oauthid", id);
        data.put("fb_user_id", id);
        data.put("email", email);
        data.put("source", "android");
        data.put("oauthsiteid", "googleplus");
        if (dob != null) {
            data.put("dob", dob);
        }
        if (gender != null) {
            data.put("gender", gender);
        }
        return data;
    }

    /**
     * Only the two credentials are sent; unlike sign-up, no source field is added.
     */
    public static Map<String, String> getLoginDataBuilder(String email, String password) {
        Map<String, String> data = new HashMap<>();
        data.put("email", email);
        data.put("password", password);
        return data;
    }

    public static Map<String, String> getForgotPasswordDataBuilder(String email) {
        Map<String, String> data = new HashMap<>();
        data.put("email", email);
        return data;
    }

    /**
     * All ten fields are always put, so social fields the caller lacks are sent as null entries.
     * The comment text goes under the key 'review'.
     */
    public static Map<String, String> getPostReviewDataBuilder(String ssoid, String entity_id, String entity_type, String rate,
                                                               String comment, String fb_id, String fb_token, String tw_id,
                                                               String tw_auth_token, String tw_access_secret) {
        Map<String, String> data = new HashMap<>();
        data.put("sso_id", ssoid);
        data.put("entity_id", entity_id);
        data.put("entity_type", entity_type);
        data.put("rate", rate);
        data.put("review", comment);
        data.put("fb_id", fb_id);
        data.put("fb_token", fb_token);
        data.put("tw_id", tw_id);
        data.put("tw_auth_token", tw_auth_token);
        data.put("tw_access_secret", tw_access_secret);

        return data;
    }

    public static Map<String, String> getFavoriteDataBuilder(String ssoid, String entityId, String entityType) {
        Map<String, String> data = new HashMap<>();
        data.put("sso_id", ssoid);
        data.put("entity_id", entityId);
        data.put("entity_type", entityType);
        return data;
    }

    /**
     * Same as the three-argument form, plus position written as decimal text, e.g. 3 becomes '3'.
     */
    public static Map<String, String> getFavoriteDataBuilder(String ssoid, String entityId, String entityType,
                                                             int position) {
        Map<String, String> data = new HashMap<>();
        data.put("sso_id", ssoid);
        data.put("entity_id", entityId);
        data.put("entity_type", entityType);
        data.put("position", "" + position);
        return data;
    }

    /**
     * Returns a query string, not a map. sid is read from BBApplication while sso_id comes from
     * the caller, giving 'sso_id=a&entity_id=42&entity_type=1&sid=…'. No value is encoded.
     */
    public static String getIsFavoriteDataBuilder(String sso_id, String entity_id, String entity_type) {
        String SSOID = "sso_id=" + sso_id;
        String ENTITYID = "entity_id=" + entity_id;
        String ENTITYTYPE = "entity_type=" + entity_type;
        String SID = "sid=" + BBApplication.getUserSId();

        return SSOID + "&" + ENTITYID + "&" + ENTITYTYPE + "&" + SID;
    }

    /**
     * Same pattern as getIsFavoriteDataBuilder without entity_type; sid again comes from
     * BBApplication.
     */
    public static String getReviewBuilder(String sso_id, String entity_id) {
        String SSOID = "sso_id=" + sso_id;
        String ENTITYID = "entity_id=" + entity_id;
        String SID = "sid=" + BBApplication.getUserSId();
        return SSOID + "&" + ENTITYID + "&" + SID;
    }

}
