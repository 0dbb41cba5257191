/*
 * Handles the reply to an update-OTP verification, reporting to a SearchCallback stored in
 * MapCache under "VerifyUpdateOtpCb". On status "SUCCESS" it first asks AppContextHolder to
 * refresh, then signals success from the refresh callback, however the refresh ends. Other
 * statuses report the reply's code and message. Transport errors report 4003 and unreadable
 * replies report 4002.
 */
package app.login.onetap;

import com.android.volley.VolleyError;

import in.til.core.integrations.TILSDKExceptionDto;

import org.json.JSONObject;

import app.callbacks.NotifyCallback;
import app.callbacks.SearchCallback;
import login.AppContextHolder;
import app.memcache.MapCache;
import app.channel.ChannelError;
import app.channel.ChannelResult;
import utils.ErrorFactory;

public class UpdateOtpVerifyListener extends BaseJsonListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);

        final SearchCallback callback = (SearchCallback) MapCache.get("VerifyUpdateOtpCb");
        if (callback != null) {
            callback.onFailure(ErrorFactory.create(4003, "NETWORK_ERROR"));
            MapCache.remove("VerifyUpdateOtpCb");
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        super.onResponse(jsonObject);

        // Held as final so the anonymous NotifyCallback below can still reach it after the cache
        // entry has been removed.
        final SearchCallback callback = (SearchCallback) MapCache.get("VerifyUpdateOtpCb");

        try {
            String status = jsonObject.getString("status");

            if ("SUCCESS".equalsIgnoreCase(status)) {
                // onSuccess is deferred until the refresh reports back through one of the three
                // methods below.
                AppContextHolder.instance().refresh(false, new NotifyCallback() {
                    // A failed refresh still reports the verification as successful.
                    @Override
                    public void onFailure(ChannelError e) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onSdkFailure(TILSDKExceptionDto tilsdkExceptionDto) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onSuccess(ChannelResult result) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            } else {
                String message = jsonObject.getString("message");
                final int errorCode = jsonObject.getInt("code");
                if (callback != null) {
                    callback.onFailure(ErrorFactory.create(errorCode, message));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(ErrorFactory.create(4002, "REQUEST_FAILED"));
            }
        }
        // Runs once the refresh has been requested, not when it finishes.
        MapCache.remove("VerifyUpdateOtpCb");
    }
}
