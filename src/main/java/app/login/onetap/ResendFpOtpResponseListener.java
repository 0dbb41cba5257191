/*
 * Turns a JSON reply into a call on the ParseCallback cached under "ResendFPOtpCb". A status of
 * SUCCESS calls onSuccess; otherwise onFailure receives the reply's code and message. Network
 * errors become 4003 and unreadable replies 4002.
 */
package app.login.onetap;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import app.callbacks.ParseCallback;
import app.memcache.MapCache;
import utils.ErrorFactory;

public class ResendFpOtpResponseListener extends BaseJsonListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        ParseCallback parseCallback = (ParseCallback) MapCache.get("ResendFPOtpCb");
        if (parseCallback != null) {
            parseCallback.onFailure(ErrorFactory.createError(4003, "NETWORK_ERROR"));
            MapCache.remove("ResendFPOtpCb");
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        super.onResponse(jsonObject);

        ParseCallback parseCallback = (ParseCallback) MapCache.get("ResendFPOtpCb");

        try {
            // The match ignores case. A missing status, or a failure reply lacking message or
            // code, throws and ends as 4002 instead of the server's error.
            if("SUCCESS".equalsIgnoreCase(jsonObject.getString("status"))) {
                if (parseCallback != null) {
                    parseCallback.onSuccess();
                }
            }else{
                String msg = jsonObject.getString("message");
                int responseCode = jsonObject.getInt("code");
                if(parseCallback != null) {
                    parseCallback.onFailure(ErrorFactory.createError(responseCode, msg));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(parseCallback != null) {
                parseCallback.onFailure(ErrorFactory.createError(4002, "REQUEST_FAILED"));
            }
        }
        // Removal runs after every reply, even when no callback was cached.
        MapCache.remove("ResendFPOtpCb");
    }
}
