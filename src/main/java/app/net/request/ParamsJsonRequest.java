/*
 * Sends a JSON request to a caller-chosen URL and, unlike the requests built with null, attaches
 * the caller's parameter map through setParams after the base constructor runs.
 */
package app.net.request;

import java.util.Map;

import com.android.volley.Response;

import org.json.JSONObject;

public class ParamsJsonRequest extends BaseRequest {
    /**
     * Constructor of this request
     */
    public ParamsJsonRequest(int method, JSONObject requestBody,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String, String> params,
            String url) {
        super(method, url, requestBody, listener, errorListener);
        setParams(params);
    }
}
