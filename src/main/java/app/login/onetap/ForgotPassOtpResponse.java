/*
 * Turns the server reply for the request whose CacheCallback is kept in MapCache under
 * GetForgotPassOtpCb into a callback result. Network errors map to 4003, a non-success status
 * passes on the reply's own code and message, and a parsing failure maps to 4002. The cache entry
 * is cleared after a parsed reply, and after a network error when a callback was found.
 */
package app.login.onetap;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import app.callbacks.CacheCallback;
import app.memcache.MapCache;
import utils.ErrorFactory;

public class ForgotPassOtpResponse extends BaseJsonListener {

    public ForgotPassOtpResponse() {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        CacheCallback cb = (CacheCallback) MapCache.get("GetForgotPassOtpCb");
        if (cb != null) {
            cb.onFailure(ErrorFactory.createError(4003, "NETWORK_ERROR"));
            MapCache.remove("GetForgotPassOtpCb");
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        CacheCallback cb = (CacheCallback) MapCache.get("GetForgotPassOtpCb");
        try {
            if ("SUCCESS".equalsIgnoreCase(response.getString("status"))) {
                if (cb != null) {
                    cb.onSuccess();
                }
            } else {
                String msg = response.getString("message");
                // Both message and code must be present; if either is missing, getString or getInt
                // throws, and the catch block reports 4002 instead of the server's error.
                int errorCode = response.getInt("code");
                if (cb != null) {
                    cb.onFailure(ErrorFactory.createError(errorCode, msg));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cb != null) {
                cb.onFailure(ErrorFactory.createError(4002, "REQUEST_FAILED"));
            }
        }
        // Runs after success, server failure and exception alike.
        MapCache.remove("GetForgotPassOtpCb");
    }
}
