/*
 * Requests OAuth site data from the fixed site URL in ApiUrls, sending a JSON body that createBody
 * fills with just the site id.
 */
package app.net.request;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import urls.ApiUrls;

public class OauthSiteRequest extends BaseRequest {

    /**
     * Constructor of this request
     */
    public OauthSiteRequest(int method, JSONObject requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, ApiUrls.OAUTH_SITE_URL, requestBody, listener, errorListener);
        setParams(null);
    }

    public static JSONObject createBody(String oauthSiteId) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("oauthSiteId", oauthSiteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestBody;
    }
}
