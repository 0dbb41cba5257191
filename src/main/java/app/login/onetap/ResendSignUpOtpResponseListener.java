/*
 * Reads a JSON reply and reports to the ShowCallback cached under "ResendSignUpOtpCb". A status
 * equal to SUCCESS, ignoring case, calls onSuccess. Any other status calls onFailure with the
 * reply's code and message. A network error becomes 4003 and a malformed reply becomes 4002.
 */
package app.login.onetap;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import app.callbacks.ShowCallback;
import app.memcache.MapCache;
import utils.ErrorFactory;

public class ResendSignUpOtpResponseListener extends BaseJsonListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        final ShowCallback showCallback = (ShowCallback)MapCache.get("ResendSignUpOtpCb");
        if (showCallback != null) {
            showCallback.onFailure(ErrorFactory.createError(4003, "NETWORK_ERROR"));
            MapCache.remove("ResendSignUpOtpCb");
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        final ShowCallback showCallback = (ShowCallback)MapCache.get("ResendSignUpOtpCb");


        try {
            // "success" or "Success" count too; a missing status key throws and is caught as 4002.
            if("SUCCESS".equalsIgnoreCase(response.getString("status"))) {
                if (showCallback != null) {
                    showCallback.onSuccess();
                }
            }else{
                // Both fields are required here; if either is missing, the server's error is
                // replaced by 4002 REQUEST_FAILED.
                String msg = response.getString("message");
                int responseCode = response.getInt("code");
                if(showCallback != null) {
                    showCallback.onFailure(ErrorFactory.createError(responseCode, msg));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(showCallback != null) {
                showCallback.onFailure(ErrorFactory.createError(4002, "REQUEST_FAILED"));
            }
        }
        // Runs whether or not a callback was found, so the entry never outlives one reply.
        MapCache.remove("ResendSignUpOtpCb");
    }

}
