/*
 * Builds a BaseRequest for the trailing URL argument, then applies the caller's header map through
 * setHeaders.
 */
package app.net.request;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

public class TokenValidateRequest extends BaseRequest {

    public TokenValidateRequest(int method, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String,String> map, String url) {
        super(method,  url, body, listener, errorListener);
        setHeaders(map);
    }
}
