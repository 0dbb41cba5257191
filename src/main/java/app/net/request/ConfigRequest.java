/*
 * BaseRequest to the fixed Endpoints.CONFIG URL; setHeaders receives null, so the constructor
 * accepts no caller header map.
 */
package app.net.request;

import com.android.volley.Response;

import org.json.JSONObject;

import app.net.support.Endpoints;

public class ConfigRequest extends BaseRequest {

    public ConfigRequest(int method, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method,  Endpoints.CONFIG, body, listener, errorListener);
        setHeaders(null);
    }
}
