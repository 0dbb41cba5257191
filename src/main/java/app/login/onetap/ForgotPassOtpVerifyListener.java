/*
 * Reports the result of verifying a forgot-password OTP to a CommentCallback held in MapCache
 * under "VerifyForgotPassOtpCb". Success requires status "SUCCESS" in any letter case. Any other
 * status passes the reply's code and message to onFailure.
 */
package app.login.onetap;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import app.callbacks.CommentCallback;
import app.memcache.MapCache;
import utils.ErrorFactory;

public class ForgotPassOtpVerifyListener extends BaseJsonListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Base logging runs first, then the callback gets 4003 for any transport error. The entry
        // is removed only when a callback was found.
        super.onErrorResponse(volleyError);

        final CommentCallback commentCallback = (CommentCallback) MapCache.get("VerifyForgotPassOtpCb");
        if (commentCallback != null) {
            commentCallback.onFailure(ErrorFactory.create(4003, "NETWORK_ERROR"));
            MapCache.remove("VerifyForgotPassOtpCb");
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        super.onResponse(jsonObject);

        final CommentCallback commentCallback = (CommentCallback) MapCache.get("VerifyForgotPassOtpCb");

        try {
            String status = jsonObject.getString("status");

            if ("SUCCESS".equalsIgnoreCase(status)) {
                if(commentCallback != null) {
                    commentCallback.onSuccess();
                }
            } else {
                String message = jsonObject.getString("message");
                // A failed reply that lacks message or code throws here and is reported as 4002
                // REQUEST_FAILED.
                final int errorCode = jsonObject.getInt("code");
                if (commentCallback != null) {
                    commentCallback.onFailure(ErrorFactory.create(errorCode, message));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (commentCallback != null) {
                commentCallback.onFailure(ErrorFactory.create(4002, "REQUEST_FAILED"));
            }
        }
        // Runs after every reply, whichever branch handled it.
        MapCache.remove("VerifyForgotPassOtpCb");
    }
}
