/*
 * Fixed Endpoints.SET_PASSWORD URL with caller headers; unlike ChangePasswordRequest, buildBody
 * takes no old password, only newPassword and confirmPassword.
 */
package app.net.request;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.support.Endpoints;

public class SetPasswordRequest extends BaseRequest {

    public SetPasswordRequest(int method, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String,String> map) {
        super(method,  Endpoints.SET_PASSWORD, body, listener, errorListener);
        setHeaders(map);
    }

    public static JSONObject buildBody(String newPassword, String confirmPassword) {
        JSONObject body = new JSONObject();
        try {
            body.put("newPassword",newPassword);
            body.put("confirmPassword",confirmPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
