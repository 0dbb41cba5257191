/*
 * Defines a Volley request that turns a JSON body into a model object with GsonUtil and
 * republishes the result on the default EventBus as separate movie and theatre search events.
 * parseNetworkResponse fills the field t from either a Class or a reflective Type, depending on
 * the constructor used. deliverResponse then picks which events to post by reading and clearing
 * one-shot boolean flags stored through BBApplication. Failures go through deliverError, which
 * posts sticky error events only when the URL's last dot-separated segment is exactly Search.
 * Every constructor turns caching off, and the priority is fixed at HIGH.
 */
package volley.request;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.popkorn.eventbus.Message;
import in.til.popkorn.eventbus.MovieSearchEvent;
import in.til.popkorn.eventbus.TheatreSearchEvent;
import in.til.popkorn.model.search.Search;
import in.til.popkorn.sso.SSOManager;
import in.til.popkorn.util.gson.GsonUtil;

import java.lang.reflect.Type;
import java.util.Map;

import com.android.volley.AuthFailureError;
import volley.extra.GenericRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

public class SearchRequest<T> extends GenericRequest<T> {

    /**
     * Full reflective type for GsonUtil, able to describe generic types that a Class cannot; only
     * the five-argument constructor sets it.
     */
    private Type typeof;
    private SSOManager.ClientType loginType;
    /**
     * Target class for parsing and the value getTypeClass returns; the Type constructor leaves it
     * null.
     */
    private Class<T> clazz;

    /**
     * A field rather than a local, so parseNetworkResponse can read it after the try block to
     * choose between success and error.
     */
    T t = null;

    //the following handles attaching parameters to a post request
    Map<String, String> params;

    public SearchRequest(int method, String url) {
        super(method, url, null);

        // The parameterized type is not available at runtime
        clazz = clazz;

        // Every constructor disables caching; setBeShouldCache is the shown way to turn it back
        // on.
        setShouldCache(false);
    }

    public SearchRequest(int method, String url, Class<T> clazz) {
        super(method, url, null);

        this.clazz = clazz;

        setShouldCache(false);

        // The check runs after the field and base class are set, but a null class still aborts
        // construction with NullPointerException.
        if (clazz == null) {
            throw new NullPointerException();
        }
    }

    public SearchRequest(int method, String url, Class<T> clazz, Map<String, String> params) {
        super(method, url, null);

        this.clazz = clazz;

        setShouldCache(false);

        // Returned as is by getParams; this constructor does not null-check clazz.
        this.params = params;
    }

    public SearchRequest(int method, String url, Class<T> clazz, Map<String, String> params,
                         SSOManager.ClientType client) {
        super(method, url, null);

        this.clazz = clazz;
        this.loginType = client;

        setShouldCache(false);

        this.params = params;
    }

    /**
     * Parses against a Type instead of a Class, so clazz stays null and getTypeClass returns null;
     * the error listener is handed to the base class.
     */
    public SearchRequest(
            int method,
            String url,
            Type typeof,
            Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        this.typeof = typeof;
        setShouldCache(false);
    }

    public void setBeShouldCache(boolean should_cache) {
        this.setShouldCache(should_cache);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Bytes are decoded with the platform default charset; no charset from the response
        // headers is used.
        String jsonString = new String(response.data);
        try {
            if (jsonString != null) {
                if (clazz != null) {
                    t = GsonUtil.mapFromJSON(jsonString, clazz);
                }
                // Runs after the Class mapping, so if both fields were set the Type result would
                // replace it.
                if (typeof != null) {
                    t = GsonUtil.mapFromJSON(jsonString, typeof);
                }
            } else {
                deliverError(new VolleyError("Parsing Error"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The failure is returned as an error response, so no success is delivered.
            return Response.error(new VolleyError("Exception in Request"));
        }
        // GsonUtil answers a body it cannot map with null instead of throwing.
        if (t == null) {
            return Response.error(new VolleyError("Parsing Error"));
        }

        // Cache metadata from the response headers; Volley stores the entry only when caching has
        // been re-enabled.
        return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Only Search results produce events, and other result types are dropped. The branch depends
     * on flags set elsewhere through BBApplication, not on this request.
     */
    @Override
    protected void deliverResponse(T response) {
        //EventBus calling
        if (response instanceof Search) {
            Search search = (Search) response;

            // IS_DEFAULT_SEARCH is one-shot: it is cleared at once, so a default search posts one
            // movie and one theatre event, with null data for any missing part.
            if (BBApplication.getBooleanValue("IS_DEFAULT_SEARCH")) {
                BBApplication.putBooleanValue("IS_DEFAULT_SEARCH", false);

                if (search.getBody() != null && search.getBody().getSearchresult() != null) {
                    if (search.getBody().getSearchresult().getMOVIE() != null) {
                        EventBus.getDefault()
                                .post(
                                        new MovieSearchEvent(
                                                new Message(),
                                                search.getBody().getSearchresult().getMOVIE(),
                                                search.getUser_favroite()));
                    } else {
                        EventBus.getDefault()
                                .post(
                                        new MovieSearchEvent (
                                                new Message(), null, null
                                        ));
                    }

                    if (search.getBody().getSearchresult().getTHEATER() != null) {
                        EventBus.getDefault()
                                .post(
                                        new TheatreSearchEvent(
                                                new Message(),
                                                search.getBody().getSearchresult().getTHEATER(),
                                                search.getUser_favroite()));
                    } else {
                        EventBus.getDefault()
                                .post(new TheatreSearchEvent(new Message(), null, null));
                    }
                } else {
                    // If the body or searchresult is missing, both event types are still posted,
                    // each with null data.
                    EventBus.getDefault()
                            .post(new MovieSearchEvent (new Message(), null, null));

                    EventBus.getDefault()
                            .post(new TheatreSearchEvent(new Message(), null, null));
                }

            } else if (search.getBody() != null && search.getBody().getSearchresult() != null) {
                // For a filtered search, each flag gates only its own event, and a false flag
                // posts nothing. MOVIE or THEATER may still be null here and is passed through
                // unchanged.
                if (BBApplication.getBooleanValue("MOVIE_FILTER_RESULT_HIT")) {
                    BBApplication.putBooleanValue("MOVIE_FILTER_RESULT_HIT", false);

                    EventBus.getDefault()
                            .post(
                                    new MovieSearchEvent(
                                            new Message(),
                                            search.getBody().getSearchresult().getMOVIE(),
                                            search.getUser_favroite()));
                }

                if (BBApplication.getBooleanValue("THEATRE_FILTER_RESULT_HIT")) {
                    BBApplication.putBooleanValue("THEATRE_FILTER_RESULT_HIT", false);

                    EventBus.getDefault()
                            .post(
                                    new TheatreSearchEvent(
                                            new Message(),
                                            search.getBody().getSearchresult().getTHEATER(),
                                            search.getUser_favroite()));
                }
            } else {
                // The same one-shot flags apply when the body is missing, and only null data is
                // posted.
                if (BBApplication.getBooleanValue("MOVIE_FILTER_RESULT_HIT")) {
                    BBApplication.putBooleanValue("MOVIE_FILTER_RESULT_HIT", false);

                    EventBus.getDefault()
                            .post(new MovieSearchEvent(new Message(), null, null));
                }

                if (BBApplication.getBooleanValue("THEATRE_FILTER_RESULT_HIT")) {
                    BBApplication.putBooleanValue("THEATRE_FILTER_RESULT_HIT", false);

                    EventBus.getDefault()
                            .post(new TheatreSearchEvent(new Message(), null, null));
                }
            }
        }
    }

    /**
     * Splits the URL on dots and tests the last piece. For a URL ending in svc.Search the piece is
     * Search, so both error events are posted. A URL ending in svc.Search?q=x gives Search?q=x,
     * which fails because matches needs the whole string to match.
     */
    @Override
    protected void deliverError(VolleyError error, String requestUrl) {
        error.printStackTrace();
        String[] str = requestUrl.split("\\.");
        String response = str[str.length - 1];
        // only failures of the search request are reported
        if (response.matches("Search")) {
            // postSticky keeps the latest event of each type, so subscribers that register after
            // the failure still receive it.
            EventBus.getDefault()
                    .postSticky(
                            new MovieSearchEvent (
                                    new Message(2, error.getMessage()), null, null
                            ));

            EventBus.getDefault()
                    .postSticky(
                            new TheatreSearchEvent (
                                    new Message(2, error.getMessage()), null, null
                            ));
        }
    }

    @Override
    public Request.Priority getPriority() {
        // Volley's priority queue dispatches HIGH requests ahead of NORMAL and LOW ones waiting in
        // the same queue.
        return Request.Priority.HIGH;
    }

    @Override
    protected Class<T> getTypeClass() {
        // Null when the Type constructor was used.
        return clazz;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Null unless one of the constructors taking a params map was used.
        return params;
    }
}
