/*
 * Defines a Volley request that parses a JSON body into a model object with GsonUtil and publishes
 * SearchSuggestion results as a SuggestionEvent on the default EventBus. It maps the body with
 * either a Class or a reflective Type, depending on the constructor. Caching is off from
 * construction, and the priority is fixed at HIGH.
 */
package volley.request;

import de.greenrobot.event.EventBus;

import in.til.popkorn.eventbus.Message;
import in.til.popkorn.eventbus.SuggestionEvent;
import in.til.popkorn.model.suggestion.SearchSuggestion;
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

public class SuggestionRequest<T> extends GenericRequest<T> {

    /**
     * Set only by the five-argument constructor, while clazz is set only by the two-argument one,
     * so at most one mapping runs in parseNetworkResponse.
     */
    private Type typeof;
    private SSOManager.ClientType loginType;
    private Class<T> clazz;

    /**
     * Kept as a field so the value parsed inside the try block is still available for the success
     * response.
     */
    T t = null;

    //the following handles attaching parameters to a post request
    Map<String, String> params;

    public SuggestionRequest(int method, String url) {
        super(method, url, null);

        // The parameterized type is not available at runtime
        clazz = clazz;

        setShouldCache(false);
    }

    public SuggestionRequest(int method, String url, Class<T> clazz) {
        super(method, url, null);

        this.clazz = clazz;

        setShouldCache(false);

        // A null class is rejected after assignment, so construction fails with
        // NullPointerException.
        if (clazz == null) {
            throw new NullPointerException();
        }
    }

    public SuggestionRequest(
            int method,
            String url,
            Type typeof,
            Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        this.typeof = typeof;
        // Caching is disabled by every constructor; setBeShouldCache re-enables it.
        setShouldCache(false);
    }

    public void setBeShouldCache(boolean should_cache) {
        this.setShouldCache(should_cache);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Decoded with the platform default charset; response headers are not consulted for the
        // encoding.
        String jsonString = new String(response.data);
        try {
            if (jsonString != null) {
                if (clazz != null) {
                    t = GsonUtil.mapFromJSON(jsonString, clazz);
                }
                if (typeof != null) {
                    t = GsonUtil.mapFromJSON(jsonString, typeof);
                }
            } else {
                deliverError(new VolleyError("Parsing Error"));
            }
        } catch (Exception ex) {
            // After a failure, an error response is returned instead of the current value of t.
            ex.printStackTrace();
            return Response.error(new VolleyError("Exception in request"));
        }
        // A null t is not turned into an error here, so a body that maps to null is delivered as a
        // success, and the instanceof check in deliverResponse then drops it.
        return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        // Only SearchSuggestion results are posted; any other result type produces no event.
        if (response instanceof SearchSuggestion) {
            EventBus.getDefault()
                    .post(new SuggestionEvent(new Message(), (SearchSuggestion) response));
        }
    }

    @Override
    protected void deliverError(VolleyError error, String requestUrl) {
        String[] str = requestUrl.split("\\.");
        String response = str[str.length - 1];
    }

    @Override
    public Request.Priority getPriority() {
        // HIGH lets Volley dispatch this ahead of lower-priority requests already waiting in the
        // queue.
        return Request.Priority.HIGH;
    }

    @Override
    protected Class<T> getTypeClass() {
        // Null for the Type constructor.
        return clazz;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // No constructor here assigns params, so this is null unless the package-visible field is
        // set directly.
        return params;
    }
}
