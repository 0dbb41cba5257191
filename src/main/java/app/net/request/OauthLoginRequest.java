/*
 * Sends an OAuth login to the fixed login URL from ApiUrls; createBody builds the JSON body
 * holding the access token, OAuth id and site id that callers pass into the constructor.
 */
package app.net.request;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import urls.ApiUrls;

public class OauthLoginRequest extends BaseRequest {

    /**
     * Constructor of this request
     */
    public OauthLoginRequest(int method, JSONObject requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, ApiUrls.OAUTH_LOGIN_URL, requestBody, listener, errorListener);
        // No extra parameters are attached; the JSON body carries the request data.
        setParams(null);
    }

    public static JSONObject createBody(String oauthAccessToken, String oauuthId, String oauthSiteId) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("accessToken", oauthAccessToken);
            requestBody.put("oauthId", oauuthId);
            requestBody.put("oauthSiteId", oauthSiteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestBody;
    }
}
