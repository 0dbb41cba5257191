/*
 * Handles a JSON reply by looking up the BindCallback cached under "SendUpdateOtpCb". On a SUCCESS
 * status it builds a UserIdentity from the reply's data object and passes it to bindHandler. Any
 * other status calls onFailure with the server's code and message. Network errors give 4003,
 * unreadable replies give 4002, and the entry is removed after each reply.
 */
package app.login.onetap;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import app.callbacks.BindCallback;
import app.callbacks.GetLoginOtpCallback;
import app.memcache.MapCache;
import app.channel.UserIdentity;
import utils.ErrorFactory;

public class SendUpdateOtpResponseListener extends BaseJsonListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        BindCallback bindCallback = (BindCallback) MapCache.get("SendUpdateOtpCb");
        if (bindCallback != null) {
            bindCallback.onFailure(ErrorFactory.createError(4003, "NETWORK_ERROR"));
            MapCache.remove("SendUpdateOtpCb");
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        super.onResponse(jsonObject);
        BindCallback bindCallback = (BindCallback) MapCache.get("SendUpdateOtpCb");
        try {
            if("SUCCESS".equalsIgnoreCase(jsonObject.getString("status"))) {
                // A SUCCESS reply must carry a data object, or getJSONObject throws and the
                // callback gets 4002. Each field inside defaults to an empty string, so data of {}
                // still yields a UserIdentity of four empty strings.
                JSONObject data = jsonObject.getJSONObject("data");
                String primaryEmail = data.optString("primaryEmail","");
                String primaryMobile = data.optString("primaryMobile","");
                String loggedInEmail = data.optString("loggedInEmail","");
                String uuid = data.optString("uuid","");

                // Arguments go in as mobile, primary email, logged-in email, then uuid, which is
                // not the order they were read.
                UserIdentity userIdentity = new UserIdentity(primaryMobile,primaryEmail,loggedInEmail,uuid);
                if(bindCallback != null) {
                    bindCallback.bindHandler(userIdentity);
                }
            }else{
                // A reply missing message or code throws here and is reported as 4002 instead.
                String msg = jsonObject.getString("message");
                int responseCode = jsonObject.getInt("code");
                if(bindCallback != null) {
                    bindCallback.onFailure(ErrorFactory.createError(responseCode, msg));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(bindCallback != null) {
                bindCallback.onFailure(ErrorFactory.createError(4002, "REQUEST_FAILED"));
            }
        }

        // Cleared after both success and failure, and also when no callback was cached.
        MapCache.remove("SendUpdateOtpCb");
    }
}
