/*
 * Points at the fixed Endpoints.RESET_OTP URL and forwards caller headers; buildBody wraps email
 * and mobile in a new JSONObject.
 */
package app.net.request;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.support.Endpoints;

public class ResetOtpRequest extends BaseRequest {

    public ResetOtpRequest(int method, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String,String> map) {
        super(method,  Endpoints.RESET_OTP, body, listener, errorListener);
        setHeaders(map);
    }

    public static JSONObject buildBody(String email, String mobile) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
