/*
 * Takes its URL as the second argument and calls setHeaders with null, so caller headers cannot be
 * supplied.
 */
package app.net.request;

import com.android.volley.Response;

import org.json.JSONObject;

public class ProfileRequest extends BaseRequest {

    public ProfileRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method,  url, body, listener, errorListener);
        setHeaders(null);
    }
}
