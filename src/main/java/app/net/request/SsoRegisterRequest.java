/*
 * Uses the fixed Endpoints.SSO_REGISTER URL with caller headers; buildBody is SsoLoginRequest's
 * body without otp: email, mobile and ssoid.
 */
package app.net.request;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

import app.net.support.Endpoints;

public class SsoRegisterRequest extends BaseRequest {

    public SsoRegisterRequest(int method, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String,String> map) {
        super(method,  Endpoints.SSO_REGISTER, body, listener, errorListener);
        setHeaders(map);
    }

    public static JSONObject buildBody(String email, String Mobile, String ssoId) {
        JSONObject body = new JSONObject();
        try {
            body.put("email",email);
            body.put("mobile",Mobile);
            body.put("ssoid",ssoId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }
}
