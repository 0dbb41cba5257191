/*
 * Handles the server's reply to the request whose PollCallback is stored in MapCache under
 * DeleteEmailCb. It reports success, the reply's own code and message, or a fixed error code, then
 * removes the cache entry so the callback is not used again.
 */
package app.login.onetap;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import app.callbacks.PollCallback;
import app.memcache.MapCache;
import utils.ErrorFactory;

public class DeleteEmailResponse extends BaseJsonListener {

    public DeleteEmailResponse() {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The base listener handles the error first, and the entry is removed only when a callback
        // was found.
        super.onErrorResponse(volleyError);
        PollCallback cb = (PollCallback) MapCache.get("DeleteEmailCb");
        if (cb != null) {
            cb.onFailure(ErrorFactory.createError(4003, "NETWORK_ERROR"));
            MapCache.remove("DeleteEmailCb");
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        PollCallback cb = (PollCallback) MapCache.get("DeleteEmailCb");
        try {
            // The status comparison ignores case, and a reply with no status key throws and is
            // reported as 4002.
            if ("success".equalsIgnoreCase(response.getString("status"))) {
                cb.onSuccess();
            } else {
                String msg = response.getString("message");
                if (cb != null) {
                    cb.onFailure(ErrorFactory.createError(response.getInt("code"), msg));
                }
            }
        } catch (Exception e) {
            if (cb != null) {
                cb.onFailure(ErrorFactory.createError(4002, "REQUEST_FAILED"));
            }
        }
        // Runs after success, server failure and exception alike.
        MapCache.remove("DeleteEmailCb");
    }
}
