/*
 * Targets the fixed Endpoints.CHANGE_PASSWORD URL with caller headers, while buildBody packs the
 * three password strings into a new JSONObject for the constructor's body.
 */
package app.net.request;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.support.Endpoints;

public class ChangePasswordRequest extends BaseRequest {

    public ChangePasswordRequest(int method, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String,String> map) {
        super(method,  Endpoints.CHANGE_PASSWORD, body, listener, errorListener);
        setHeaders(map);
    }

    public static JSONObject buildBody(String oldPassword, String newPassword, String confirmPassword) {
        JSONObject body =new JSONObject();
        try {
            body.put("oldPassword",oldPassword);
            body.put("newPassword",newPassword);
            body.put("confirmPassword",confirmPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
