/*
 * A Volley JsonObjectRequest whose headers and params are maps stored after construction and
 * returned by the overridden getters.
 */
package app.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A Volley JSON request of the sign-in service with the headers and params that its subclass
 * sets after construction.
 */
public class BaseRequest extends JsonObjectRequest {

    private Map<String, String> headers;
    private Map<String, String> params;

    public BaseRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    /**
     * Stores the map reference itself, so later changes to the caller's map show up in the
     * request.
     */
    public void setHeaders(Map<String, String> map) {
        headers = map;
    }

    public void setParams(Map<String, String> map) {
        params = map;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // An empty HashMap stands in when no headers were set, so Volley never gets null here.
        return headers != null ? headers : new HashMap<String, String>();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Null when setParams was never called.
        return params;
    }
}
