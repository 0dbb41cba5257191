/*
 * Uses the fixed Endpoints.RESEND_OTP URL with caller headers; buildBody puts mobile and email
 * into a fresh JSONObject for the request body.
 */
package app.net.request;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.support.Endpoints;

public class ResendOtpRequest extends BaseRequest {

    public ResendOtpRequest(int method, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String,String> map) {
        super(method,  Endpoints.RESEND_OTP, body, listener, errorListener);
        setHeaders(map);
    }

    public static JSONObject buildBody(String email, String mobile) {
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", mobile);
            body.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

}
