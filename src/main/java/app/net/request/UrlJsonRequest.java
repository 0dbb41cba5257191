/*
 * Sends a JSON request to any URL the caller supplies, with no extra parameters set, so only the
 * method, body and listeners shape it.
 */
package app.net.request;

import com.android.volley.Response;

import org.json.JSONObject;

public class UrlJsonRequest extends BaseRequest {
    /**
     * Constructor of this request
     */
    public UrlJsonRequest(int method, String url, JSONObject requestBody,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        setParams(null);
    }
}
