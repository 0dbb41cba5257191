/*
 * Targets the fixed Endpoints.SSO_LOGIN URL with setHeaders given null; buildBody packs email,
 * mobile, otp and the id under the lowercase key ssoid.
 */
package app.net.request;

import com.android.volley.Response;

import org.json.JSONObject;

import app.net.support.Endpoints;

public class SsoLoginRequest extends BaseRequest {

    public SsoLoginRequest(int method, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method,  Endpoints.SSO_LOGIN, body, listener, errorListener);
        setHeaders(null);
    }

    public static JSONObject buildBody(String email, String Mobile, String otp, String ssoId) {
        JSONObject body = new JSONObject();
        try {
            body.put("email",email);
            body.put("mobile",Mobile);
            body.put("otp",otp);
            body.put("ssoid",ssoId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }
}
