/*
 * Reports the outcome of a block-user request to a ProfileCallback that the caller places in
 * MapCache under "BlockUserChannelCb". A status of "success", compared ignoring case, counts as
 * success. Any other status passes the reply's code and message on as the failure. Transport
 * errors become 4003, unreadable replies become 4002, and the entry is removed after each reply.
 */
package app.login.onetap;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import app.callbacks.ProfileCallback;
import app.memcache.MapCache;
import utils.ErrorFactory;

public class BlockUserChannelListener extends BaseJsonListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);

        final ProfileCallback profileCallback = (ProfileCallback) MapCache.get("BlockUserChannelCb");
        if (profileCallback != null) {
            profileCallback.onFailure(ErrorFactory.create(4003, "NETWORK_ERROR"));
            MapCache.remove("BlockUserChannelCb");
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        super.onResponse(jsonObject);

        final ProfileCallback profileCallback = (ProfileCallback) MapCache.get("BlockUserChannelCb");

        try {
            String status = jsonObject.getString("status");

            if ("success".equalsIgnoreCase(status)) {
                profileCallback.onSuccess();
            } else {
                // message and code are read only on this branch. If either is missing, the catch
                // reports 4002 instead.
                String message = jsonObject.getString("message");
                final int errorCode = jsonObject.getInt("code");
                if (profileCallback != null) {
                    profileCallback.onFailure(ErrorFactory.create(errorCode, message));
                }
            }
        } catch (Exception e) {
            if (profileCallback != null) {
                profileCallback.onFailure(ErrorFactory.create(4002, "REQUEST_FAILED"));
            }
        }
        MapCache.remove("BlockUserChannelCb");
    }
}
