/*
 * Maps an HTTP response body to a model object through GsonUtil and announces the result on the
 * default EventBus, picking the event from the object's runtime type. parseNetworkResponse runs
 * first. It stores the response headers in a field, maps the body with either a Class or a Type,
 * and filters movie schedules and tags listing data before handing the object on. deliverResponse
 * later reads that stored header map, so it depends on parsing having run for the same response.
 * deliverError picks an error event from the last segment of a class name it is given. Five
 * constructors turn caching on; the one taking only a class and an error listener turns it off.
 */
package volley.request;

import android.util.Log;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.popkorn.eventbus.FavoriteResponseEvent;
import in.til.popkorn.eventbus.GetMyReviewEvent;
import in.til.popkorn.eventbus.IsFavoriteResponseEvent;
import in.til.popkorn.eventbus.Message;
import in.til.popkorn.eventbus.MovieEvent;
import in.til.popkorn.eventbus.MovieInfoEvent;
import in.til.popkorn.eventbus.MovieReviewEvent;
import in.til.popkorn.eventbus.MovieScheduleEvent;
import in.til.popkorn.eventbus.MovieStatusEvent;
import in.til.popkorn.eventbus.NowShowingTrailerEvent;
import in.til.popkorn.eventbus.SuggestionEvent;
import in.til.popkorn.eventbus.TheatreDetailEvent;
import in.til.popkorn.eventbus.TheatreLandingEvent;
import in.til.popkorn.eventbus.TheatreScheduleEvent;
import in.til.popkorn.eventbus.UnFavoriteResponseEvent;
import in.til.popkorn.eventbus.UpcomingTrailerEvent;
import in.til.popkorn.model.favorite.FavoriteResponse;
import in.til.popkorn.model.favorite.IsFavoriteResponse;
import in.til.popkorn.model.favorite.UnFavoriteResponse;
import in.til.popkorn.model.fv_listing.FVListingData;
import in.til.popkorn.model.fv_listing.FVListingEvent;
import in.til.popkorn.model.getreview.GetReview;
import in.til.popkorn.model.langauge.LanguageData;
import in.til.popkorn.model.langauge.LanguageEvent;
import in.til.popkorn.model.movie.MovieExtraInfo;
import in.til.popkorn.model.movie.MovieExtraInfoEvent;
import in.til.popkorn.model.movie.Movies;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.moviereview.MovieReview;
import in.til.popkorn.model.movieschedule.MovieScheduleResponse;
import in.til.popkorn.model.movieschedule.TheatreSchedule;
import in.til.popkorn.model.moviestatus.MovieStatus;
import in.til.popkorn.model.newslisting.FeaturedNewsEvent;
import in.til.popkorn.model.newslisting.NewsFeaturedListingFeed;
import in.til.popkorn.model.suggestion.SearchSuggestion;
import in.til.popkorn.model.theater.Theatre;
import in.til.popkorn.model.theater.TheatreLanding;
import in.til.popkorn.model.theatreschedule.TheatreScheduleResponse;
import in.til.popkorn.model.trailer.Trailer;
import in.til.popkorn.sso.SSOManager;
import in.til.popkorn.util.gson.GsonUtil;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import com.android.volley.AuthFailureError;
import volley.extra.GenericRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

public class GSONRequest<T> extends GenericRequest<T> {

    /**
     * Form parameters returned by getParams and passed into favorite and unfavorite events so
     * subscribers can see what was sent; null unless a params constructor was used.
     */
    Map<String, String> params;
    /**
     * Parsed result kept as a field; if neither clazz nor typeof is set it stays null and
     * parseNetworkResponse answers with a parsing error.
     */
    T t = null;
    /**
     * If both clazz and typeof were non-null, the typeof mapping runs second and its result
     * replaces the clazz one.
     */
    private Class<T> clazz;
    private Type typeof;
    private SSOManager.ClientType loginType;
    /**
     * Filled in parseNetworkResponse so that deliverResponse can read the Vary header of the same
     * response; null before any response is parsed.
     */
    private Map<String, String> headers;

    public GSONRequest(int method, final String url) {
        super(method, url, null);
        this.clazz = clazz;
        setShouldCache(Boolean.TRUE);

    }

    public GSONRequest(int method, final String url, Class<T> clazz) {
        super(method, url, null);
        this.clazz = clazz;
        setShouldCache(Boolean.TRUE);
    }

    public GSONRequest(int method, final String url, Class<T> clazz, Map<String, String> params) {
        super(method, url, null);
        this.clazz = clazz;
        setShouldCache(Boolean.TRUE);
        this.params = params;

    }

    public GSONRequest(int method, final String url, Class<T> clazz, Map<String, String> params, SSOManager.ClientType loginType) {
        super(method, url, null);
        this.clazz = clazz;
        this.loginType = loginType;

        setShouldCache(Boolean.TRUE);
        this.params = params;
    }

    /**
     * The only constructor that disables caching, and the only class-based one that hands an error
     * listener to the superclass.
     */
    public GSONRequest(int method, final String url, Class<T> clazz, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        setShouldCache(Boolean.FALSE);
    }

    /**
     * A Type can carry type arguments, such as a list of models, which a Class cannot; this is the
     * only constructor that sets typeof.
     */
    public GSONRequest(int method, final String url, Type typeof, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.typeof = typeof;
        setShouldCache(Boolean.TRUE);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Captured before parsing so the headers are available later on the delivery side.
        headers = response.headers;

        // new String(byte[]) decodes with the platform default charset, not a charset named in the
        // Content-Type header.
        String mString = new String(response.data);

        try {
            if (mString != null) {
                if (clazz != null)
                    t = GsonUtil.mapFromJSON(mString, clazz);
                if (typeof != null)
                    t = GsonUtil.mapFromJSON(mString, typeof);
            } else {
                deliverError(new VolleyError("Parsing Error"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new VolleyError("Parsing Error"));
        }
        // GsonUtil answers a body it cannot map with null instead of throwing.
        if (t == null) {
            return Response.error(new VolleyError("Parsing Error"));
        }

        // Runs before Response.success, so subscribers receive the schedule with its sorted list
        // already filled in.
        if (t instanceof MovieScheduleResponse) {
            setMovieSchedule(t);
        }

        if (t instanceof FVListingData) {
            FVListingData fvListingData = (FVListingData) t;
            // The selected type is derived from this request's string form and stored on the data
            // so the listing event can carry it.
            String selectedType = APIRequestUtil.getSelectedType(this.toString());
            fvListingData.setSelectedType(selectedType);
        }

        if (t instanceof NewsFeaturedListingFeed) {
        }
        // parseCacheHeaders builds the cache entry from the response's caching headers; Volley
        // only stores it when shouldCache is on.
        return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        // Each check is an independent if, not else-if, so an object that is an instance of
        // several listed types posts one event per match. Events sent with postSticky stay on the
        // bus for subscribers that register later; plain post reaches only current subscribers.
        if (response instanceof Movies)
            EventBus.getDefault().post(new MovieEvent(new Message(), (Movies) response));

        if (response instanceof MovieScheduleResponse) {
            // The Vary header carries the schedule time in seconds
            String VaryHeader = headers.get("Vary");
            if (VaryHeader != null) {
                try {
                    long scheduleTime = 0;
                    if (VaryHeader.contains(",")) {
                        scheduleTime = Long.valueOf(VaryHeader.split(",")[0]);
                    } else {
                        scheduleTime = Long.valueOf(VaryHeader.trim());
                    }
                    scheduleTime = scheduleTime * 1000;
                    EventBus.getDefault().postSticky(
                            new MovieScheduleEvent(new Message(), (MovieScheduleResponse) response, scheduleTime));
                } catch (Exception e) {
                    EventBus.getDefault().postSticky(
                            new MovieScheduleEvent(new Message(), (MovieScheduleResponse) response, System.currentTimeMillis()));
                    e.printStackTrace();
                }

            } else {
                // A missing Vary header also falls back to the current time, so a schedule event
                // is posted in every case.
                EventBus.getDefault().postSticky(
                        new MovieScheduleEvent(new Message(), (MovieScheduleResponse) response, System.currentTimeMillis()));
            }


        }
        // Same Vary parsing and fallbacks as the movie schedule branch above.
        if (response instanceof TheatreScheduleResponse) {
            String VaryHeader = headers.get("Vary");
            if (VaryHeader != null) {
                try {
                    long scheduleTime = 0;
                    if (VaryHeader.contains(",")) {
                        scheduleTime = Long.valueOf(VaryHeader.split(",")[0]);
                    } else {
                        scheduleTime = Long.valueOf(VaryHeader.trim());
                    }
                    scheduleTime = scheduleTime * 1000;
                    EventBus.getDefault().postSticky(
                            new TheatreScheduleEvent(new Message(), (TheatreScheduleResponse) response, scheduleTime));
                } catch (Exception e) {
                    EventBus.getDefault()
                            .postSticky(new TheatreScheduleEvent(new Message(), (TheatreScheduleResponse) response, System.currentTimeMillis()));
                    e.printStackTrace();
                }

            } else {
                EventBus.getDefault().postSticky(
                        new TheatreScheduleEvent(new Message(), (TheatreScheduleResponse) response, System.currentTimeMillis()));
            }

        }

        if (response instanceof TheatreLanding)
            EventBus.getDefault().post(new TheatreLandingEvent(new Message(), (TheatreLanding) response));

        // Trailers are routed by the URL's tab parameter; a URL containing neither "tab=1" nor
        // "tab=2" posts no trailer event.
        if (response instanceof Trailer) {
            if (this.getUrl().contains("tab=1"))
                EventBus.getDefault().post(new NowShowingTrailerEvent(new Message(), (Trailer) response));
            else if (this.getUrl().contains("tab=2"))
                EventBus.getDefault().post(new UpcomingTrailerEvent(new Message(), (Trailer) response));
        }

        if (response instanceof MovieExtraInfo)
            EventBus.getDefault().post(new MovieExtraInfoEvent(new Message(), (MovieExtraInfo) response));

        if (response instanceof SearchSuggestion)
            EventBus.getDefault().post(new SuggestionEvent(new Message(), (SearchSuggestion) response));

        if (response instanceof MoviesData)
            EventBus.getDefault().postSticky(new MovieInfoEvent(new Message(), (MoviesData) response));

        if (response instanceof MovieReview)
            EventBus.getDefault().post(new MovieReviewEvent(new Message(), (MovieReview) response));

        if (response instanceof Theatre)
            EventBus.getDefault().postSticky(new TheatreDetailEvent(new Message(), (Theatre) response));

        if (response instanceof MovieStatus)
            EventBus.getDefault().postSticky(new MovieStatusEvent(new Message(), (MovieStatus) response));

        // params travel with the event so the subscriber can match the reply to the item it asked
        // about.
        if (response instanceof FavoriteResponse)
            EventBus.getDefault().postSticky(new FavoriteResponseEvent(new Message(), (FavoriteResponse) response, params));

        if (response instanceof UnFavoriteResponse)
            EventBus.getDefault().postSticky(new UnFavoriteResponseEvent(new Message(), (UnFavoriteResponse) response, params));

        if (response instanceof IsFavoriteResponse)
            EventBus.getDefault().postSticky(new IsFavoriteResponseEvent((IsFavoriteResponse) response));

        if (response instanceof GetReview)
            EventBus.getDefault().postSticky(new GetMyReviewEvent(new Message(), (GetReview) response));
        if (response instanceof FVListingData)
            EventBus.getDefault().postSticky(new FVListingEvent(new Message(), (FVListingData) response));

        // Language lists are both posted and saved locally through Utils.
        if (response instanceof LanguageData) {
            EventBus.getDefault().postSticky(new LanguageEvent(new Message(), (LanguageData) response));
            Utils.saveLanguageListLocally(((LanguageData) response).getData());
        }
        if (response instanceof NewsFeaturedListingFeed)
            EventBus.getDefault().post(new FeaturedNewsEvent(new Message(), (NewsFeaturedListingFeed) response));

    }

    /**
     * Error events carry Message(2, error text) and null data, and the schedule events also carry
     * a time of 0. A name that matches none of the branches posts nothing. Example:
     * "a.b.model.movie.Movies" reduces to "Movies" and posts a MovieEvent error.
     */
    @Override
    protected void deliverError(VolleyError error, String className) {

        // split takes a regex, so the dot is escaped; a name with no dot comes back whole as the
        // only element.
        String[] classNameArray = className.split("\\.");
        String _className = classNameArray[classNameArray.length - 1];

        Log.i("delivererror", _className);

        // matches tests the whole string, so "TheatreLanding" never falls into the "Theatre"
        // branch.
        if (_className.matches("Movies")) {
            Log.i("delivererror", "Delivering movie error");
            EventBus.getDefault().post(new MovieEvent(new Message(2, error.getMessage()), null));
        } else if (_className.matches("Trailer")) {
            if (this.getUrl().contains("tab=1")) {
                Log.i("delivererror", "Delivering trailer error tab 1");
                EventBus.getDefault().post(new NowShowingTrailerEvent(new Message(2, error.getMessage()), null));
            } else if (this.getUrl().contains("tab=2")) {
                Log.i("delivererror", "Delivering trailer error tab 2");
                EventBus.getDefault().post(new UpcomingTrailerEvent(new Message(2, error.getMessage()), null));
            }
        } else if (_className.matches("TheatreLanding")) {
            EventBus.getDefault().post(new TheatreLandingEvent(new Message(2, error.getMessage()), null));
        } else if (_className.matches("Theatre")) {
            EventBus.getDefault().postSticky(new TheatreDetailEvent(new Message(2, error.getMessage()), null));
        } else if (_className.matches("TheatreScheduleResponse")) {
            EventBus.getDefault().postSticky(new TheatreScheduleEvent(new Message(2, error.getMessage()), null, 0));
        } else if (_className.matches("MovieScheduleResponse")) {
            EventBus.getDefault().postSticky(new MovieScheduleEvent(new Message(2, error.getMessage()), null, 0));
        } else if (_className.matches("MovieReview")) {
            EventBus.getDefault().post(new MovieReviewEvent(new Message(2, error.getMessage()), null));
        } else if (_className.matches("FVListingData"))
            EventBus.getDefault().post(new FVListingEvent(new Message(2, error.getMessage()), null));
        else if (_className.matches("LanguageData"))
            EventBus.getDefault().post(new LanguageEvent(new Message(2, error.getMessage()), null));
        else if (_className.matches("MovieExtraInfo"))
            EventBus.getDefault().post(new MovieExtraInfoEvent(new Message(2, error.getMessage()), null));
    }

    /**
     * HIGH lets Volley take this request from its queue ahead of NORMAL and LOW requests.
     */
    @Override
    public Request.Priority getPriority() {

        return Request.Priority.HIGH;
    }

    /**
     * Returns null when no params were given; Volley then builds no form body from params.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    // Filters the schedule by the first facet filter language
    private void setMovieSchedule(T t) {
        MovieScheduleResponse mMovieScheduleResponse = (MovieScheduleResponse) t;
        // Assumes movie_data is present; this runs outside parseNetworkResponse's try block, so an
        // exception here is not turned into a parsing error.
        ArrayList<TheatreSchedule> scheduleArray = mMovieScheduleResponse.getMovie_data().getSchedule();

        // Filtering happens only when the facet has at least one filter; otherwise sortedSchedule
        // is left as parsing set it.
        if (mMovieScheduleResponse.getFacet() != null && mMovieScheduleResponse.getFacet().getFilter() != null
                && mMovieScheduleResponse.getFacet().getFilter().size() > 0) {
            // The tracker is built from the application context only to read whether location is
            // enabled, which the filter takes as an argument.
            GPSTracker gpsTracker = new GPSTracker(BBApplication.getContext());
            scheduleArray = Utils.filterLanguageDimension(scheduleArray, mMovieScheduleResponse.getFacet().getFilter().get(0),
                    gpsTracker.isLocationEnable());
            mMovieScheduleResponse.setSortedSchedule(scheduleArray);
        }

    }

    /**
     * Returns null for a request built with a Type instead of a Class.
     */
    @Override
    protected Class<T> getTypeClass() {
        return this.clazz;
    }
}
