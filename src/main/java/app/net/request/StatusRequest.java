/*
 * BaseRequest to the fixed Endpoints.STATUS URL that takes no URL argument and passes the caller's
 * header map to setHeaders.
 */
package app.net.request;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

import app.net.support.Endpoints;

public class StatusRequest extends BaseRequest {

    public StatusRequest(int method, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String,String> map) {
        super(method,  Endpoints.STATUS, body, listener, errorListener);
        setHeaders(map);
    }
}
