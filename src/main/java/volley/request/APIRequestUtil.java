/*
 * Static helpers that build GET or POST requests for movie, showtime, review, favourite and
 * listing endpoints, and add each one to the VolleySingleton data queue under a tag. No method
 * returns anything: the request classes GSONRequest and MovieJSONRequest handle the responses.
 * Some methods first cancel queued requests that carry the same tag, so a new call replaces one
 * still pending; the others let requests accumulate. getSelectedType reads back the type that
 * getFVListing writes into a URL.
 */
package volley.request;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import in.til.app.BBApplication;
import in.til.popkorn.model.favorite.FavoriteResponse;
import in.til.popkorn.model.favorite.IsFavoriteResponse;
import in.til.popkorn.model.favorite.UnFavoriteResponse;
import in.til.popkorn.model.fv_listing.FVListingData;
import in.til.popkorn.model.getreview.GetReview;
import in.til.popkorn.model.langauge.LanguageData;
import in.til.popkorn.model.movie.MovieExtraInfo;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.moviereview.MovieReview;
import in.til.popkorn.model.movieschedule.MovieScheduleResponse;
import in.til.popkorn.model.moviestatus.MovieStatus;
import in.til.popkorn.ui.adapter.FVListingPagerAdapter;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.RequestTag;

import java.util.Map;

import com.android.volley.Request;
import com.android.volley.Response;
import volley.extra.VolleySingleton;

public final class APIRequestUtil {

    private APIRequestUtil() {
        //Prevent instantiation
    }


    public static void hasShowTime(String movie_id) {

        GSONRequest<MovieStatus> movieStatusRequest = new GSONRequest<MovieStatus>(Request.Method.GET
                , APIEndPoint.MOVIES_SHOWTIME_API + APIEndPoint.getMovieRunningStatus(movie_id)
                , MovieStatus.class);

        // The cancel runs before the new request is added, so it removes only earlier status
        // requests and never the one just built.
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.MOVIE_STATUS);
        VolleySingleton.getInstance().addToDataRequestQueue(movieStatusRequest, RequestTag.MOVIE_STATUS);
    }

    public static void getShowTime(String movie_id, String date) {


        // Same cancel-then-add order as hasShowTime, so only the newest showtime query stays
        // pending.
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.MOVIES_SHOWTIME);

        GSONRequest<MovieScheduleResponse> movieGSONRequest = new GSONRequest<MovieScheduleResponse>(Request.Method.GET
                , APIEndPoint.MOVIES_SHOWTIME_API + APIEndPoint.getTheatreShowTimeQueryBuilder(movie_id, date)
                , MovieScheduleResponse.class);

        VolleySingleton.getInstance().addToDataRequestQueue(movieGSONRequest, RequestTag.MOVIES_SHOWTIME);

    }

    public static void getMovieExtraInfo(String movie_id) {

        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.MOVIE_EXTRA_INFO);

        GSONRequest<MovieExtraInfo> movieExtraInfoGSONRequest = new GSONRequest<MovieExtraInfo>(Request.Method.GET
                , APIEndPoint.MOVIES_SHOWTIME_API + APIEndPoint.getMovieExtraInfoQueryBuilder(movie_id)
                , MovieExtraInfo.class);

        VolleySingleton.getInstance().addToDataRequestQueue(movieExtraInfoGSONRequest, RequestTag.MOVIE_EXTRA_INFO);
    }

    /**
     * Nothing is cancelled here, so requesting several pages leaves all of them queued under
     * MOVIES_REVIEWS.
     */
    public static void getUserReviewAndPagination(String movie_id, int page) {

        GSONRequest<MovieReview> movieReviewGSONRequest = new GSONRequest<MovieReview>(Request.Method.GET
                , APIEndPoint.MOVIES_REVIEWS_API + APIEndPoint.getMovieReviewQueryBuilder(movie_id, APIEndPoint.DEFAULT_LIMIT_REVIEWS, page)
                , MovieReview.class);
        VolleySingleton.getInstance().addToDataRequestQueue(movieReviewGSONRequest, RequestTag.MOVIES_REVIEWS);
    }

    /**
     * The movie type, GoogleApiClient and register_index are passed into MovieJSONRequest for use
     * when the response is handled. The query builder gets the fixed values 274 and 1.
     */
    public static void getAllMovie(int mCurrentMovieType, GoogleApiClient mGapClient, int register_index) {
        Log.v("APIRequest","Position while requesting data: "+register_index);

        MovieJSONRequest movieJSONRequest = new MovieJSONRequest(Request.Method.GET
                , APIEndPoint.MOVIES_LISTING_API + APIEndPoint.getMovieQueryBuilder(mCurrentMovieType, 274, 1),mCurrentMovieType,mGapClient,register_index);

        VolleySingleton.getInstance().addToDataRequestQueue(movieJSONRequest, RequestTag.ALL_MOVIE_SCREEN);
    }

    /**
     * Reads only the movie id from the given object, appends it to the detail URL and parses the
     * reply as MoviesData.
     */
    public static void fetchMovieData(MoviesData moviesData) {

        GSONRequest<MoviesData> moviesDataGSONRequest = new GSONRequest<MoviesData>(Request.Method.GET
                , APIEndPoint.MOVIES_DETAIL_API + moviesData.getMovie_id()
                , MoviesData.class);

        VolleySingleton.getInstance().addToDataRequestQueue(moviesDataGSONRequest, RequestTag.MOVIE_DETAIL);
    }


    /**
     * Builds a data map from the current user's SSO id, the entity id and the type, and posts it
     * to the add-favourite endpoint.
     */
    public static void favoriteEntity(String id, String entityType) {

        Map<String, String> dataMap = APIEndPoint.getFavoriteDataBuilder(BBApplication.getUserSsoId(), id, entityType);

        GSONRequest<FavoriteResponse> favoriteResponseRequest = new GSONRequest<FavoriteResponse>(Request.Method.POST
                , APIEndPoint.USER_ADD_FAVORITE_API
                , FavoriteResponse.class, dataMap);

        VolleySingleton.getInstance().addToDataRequestQueue(favoriteResponseRequest, RequestTag.USER_FAVORITE);
    }

    /**
     * Same as the overload above, except that register_index is also passed to the data builder.
     */
    public static void favoriteEntity(String id, String entityType, int register_index) {

        Map<String, String> dataMap = APIEndPoint.getFavoriteDataBuilder(BBApplication.getUserSsoId(), id, entityType, register_index);

        GSONRequest<FavoriteResponse> favoriteResponseRequest = new GSONRequest<FavoriteResponse>(Request.Method.POST
                , APIEndPoint.USER_ADD_FAVORITE_API
                , FavoriteResponse.class, dataMap);

        VolleySingleton.getInstance().addToDataRequestQueue(favoriteResponseRequest, RequestTag.USER_FAVORITE);
    }


    /**
     * Sends the same data map as favoriteEntity but to the remove endpoint, and it shares the
     * USER_FAVORITE tag.
     */
    public static void unFavoriteEntity(String id, String entityType) {

        Map<String, String> dataMap = APIEndPoint.getFavoriteDataBuilder(BBApplication.getUserSsoId(), id, entityType);


        GSONRequest<UnFavoriteResponse> favoriteResponseRequest = new GSONRequest<UnFavoriteResponse>(Request.Method.POST
                , APIEndPoint.USER_REMOVE_FAVORITE_API
                , UnFavoriteResponse.class, dataMap);

        VolleySingleton.getInstance().addToDataRequestQueue(favoriteResponseRequest, RequestTag.USER_FAVORITE);
    }

    public static void unFavoriteEntity(String id, String entityType, int register_index) {

        Map<String, String> dataMap = APIEndPoint.getFavoriteDataBuilder(BBApplication.getUserSsoId(), id, entityType, register_index);


        GSONRequest<UnFavoriteResponse> favoriteResponseRequest = new GSONRequest<UnFavoriteResponse>(Request.Method.POST
                , APIEndPoint.USER_REMOVE_FAVORITE_API
                , UnFavoriteResponse.class, dataMap);

        VolleySingleton.getInstance().addToDataRequestQueue(favoriteResponseRequest, RequestTag.USER_FAVORITE);
    }

    /**
     * Unlike the add and remove calls, this POST carries its data in the URL query and passes no
     * data map.
     */
    public static void isEntityFavorite(String id, String entityType) {

        GSONRequest<IsFavoriteResponse> isFavoriteResponseRequest = new GSONRequest<IsFavoriteResponse>(Request.Method.POST
                , APIEndPoint.USER_IS_FAVORITE_API + APIEndPoint.getIsFavoriteDataBuilder(BBApplication.getUserSsoId(), id, entityType)
                , IsFavoriteResponse.class);
        VolleySingleton.getInstance().addToDataRequestQueue(isFavoriteResponseRequest, RequestTag.USER_FAVORITE);
    }


    public static void getMyReview(String movieId) {
        // Cancels by the literal tag MY_REVIEW, so the add below must use exactly that string for
        // later calls to replace earlier ones.
        VolleySingleton.getInstance().cancelRequest("MY_REVIEW");

        Log.v("APIRequest","My review : "+APIEndPoint.GET_REVIEW_API + APIEndPoint.getReviewBuilder(BBApplication.getUserSsoId(),movieId));

        GSONRequest<GetReview> getReview = new GSONRequest<GetReview>(Request.Method.GET,
                APIEndPoint.GET_REVIEW_API + APIEndPoint.getReviewBuilder(BBApplication.getUserSsoId(),movieId)
                ,GetReview.class);
        VolleySingleton.getInstance().addToDataRequestQueue(getReview, "MY_REVIEW");
    }

    /**
     * Builds a query such as type=X&page=2 for the second or third tab title, or just page=2 for
     * any other type, including empty or null. The selected type is written in the case the caller
     * passed.
     */
    public static void getFVListing(String requestTag, int pageCount, String selectedType, Response.ErrorListener errorListenerNotBroadCast) {

        // Pages start at 1, so a zero or negative count becomes 1.
        if (pageCount < 1) {
            pageCount = 1;
        }

        String geUrlType = "";
        if (!TextUtils.isEmpty(selectedType)) {
            // The first title gets no type parameter, because getSelectedType maps a URL without
            // type= back to that title.
            if ((selectedType.equalsIgnoreCase(FVListingPagerAdapter.PAGE_TITLE[1])) ||
                    (selectedType.equalsIgnoreCase(FVListingPagerAdapter.PAGE_TITLE[2]))) {
                geUrlType = "type=" + selectedType + "&";
            }
        }
        geUrlType += "page=" + pageCount;


        GSONRequest<FVListingData> fvListingDataGSONRequest = new GSONRequest<FVListingData>(Request.Method.GET
                , APIEndPoint.GET_FV_LISTING_API + geUrlType
                , FVListingData.class, errorListenerNotBroadCast);
        // The cancel uses RequestTag.FV_LISTING plus the type, while the new request is tagged
        // with requestTag plus the type. The cancel therefore reaches earlier requests only when
        // requestTag equals RequestTag.FV_LISTING, and the per-type suffix keeps the tabs from
        // cancelling each other.
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.FV_LISTING + selectedType);
        VolleySingleton.getInstance().addToDataRequestQueue(fvListingDataGSONRequest, requestTag + selectedType);
    }
    /**
     * Takes no parameters and cancels nothing, so repeated calls each stay queued.
     */
    public static void getLanguageListing() {

        GSONRequest<LanguageData> fvListingDataGSONRequest = new GSONRequest<LanguageData>(Request.Method.GET
                , APIEndPoint.GET_LANGUAGE_LISTING_API
                , LanguageData.class);
        VolleySingleton.getInstance().addToDataRequestQueue(fvListingDataGSONRequest, RequestTag.LANGUAGE_LISTING);
    }

    /**
     * Reverses getFVListing's type handling. With no type=, it returns the first title; otherwise
     * it matches type=<title> with the case-sensitive contains. A type written in a different case
     * from PAGE_TITLE therefore returns the empty string.
     */
    public static String getSelectedType(String url) {

        String type = "";
        if (!url.contains("type=")) {
            type = FVListingPagerAdapter.PAGE_TITLE[0];
        } else if (url.contains("type=" + FVListingPagerAdapter.PAGE_TITLE[1])) {
            type = FVListingPagerAdapter.PAGE_TITLE[1];
        } else if (url.contains("type=" + FVListingPagerAdapter.PAGE_TITLE[2])) {
            type = FVListingPagerAdapter.PAGE_TITLE[2];
        }

        return type;
    }

}
