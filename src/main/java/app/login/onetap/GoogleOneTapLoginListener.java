/*
 * Turns the server's reply to a Google One Tap login request into either a saved session or a
 * failure report, sent to the callback stored in MapCache under "GoogleOneTapLoginCb". Each
 * handler reads that callback, reports to it at most once and then removes the cache entry. On
 * success, the ssec and ticket values from the "data" object are written, with the TGID, through
 * SessionStore and SsoPreferences before onLoginSuccess is called.
 */
package app.login.onetap;

import android.content.Context;

import app.callbacks.RegisterCallback;
import app.memcache.MapCache;
import utils.ErrorFactory;
import utils.Logger;
import utils.SessionStore;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.login.nativesso.exception.ServerException;
import com.login.nativesso.preferences.SsoPreferences;
import login.AppContextHolder;

import org.json.JSONObject;

public class GoogleOneTapLoginListener extends BaseJsonListener {

    /**
     * Handles the response of the Google One Tap login HTTP request and
     * reports the result to the registered "GoogleOneTapLoginCb" callback.
     */

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.log("Error: " + volleyError);
        // Every network failure is reported as 4003, whatever its cause; removing the entry keeps
        // a later response from reporting to the same callback again.
        RegisterCallback registerCallback = (RegisterCallback) MapCache.get("GoogleOneTapLoginCb");
        if (registerCallback != null) {
            registerCallback.onLoginFailure(ErrorFactory.createError(4003, "NETWORK_ERROR"));
            MapCache.remove("GoogleOneTapLoginCb");
        }
        // The rest is logging only, guarded because the error object may be null.
        if (volleyError != null) {
            volleyError.printStackTrace();
            Logger.error("NATIVESSO", "Error cause :" + volleyError.getCause() + " ,Error Message :" + volleyError.getMessage());
            NetworkResponse networkResponse = volleyError.networkResponse;
            if (networkResponse != null) {
                Logger.error("NATIVESSO", "Error Http code :" + networkResponse.statusCode);
            }
        }
        super.onErrorResponse(volleyError);
    }

    @Override
    public void onResponse(JSONObject response) {
        Logger.log("GoogleOneTapLogin onResponse received");
        RegisterCallback registerCallback = (RegisterCallback) MapCache.get("GoogleOneTapLoginCb");
        try {
            Logger.debug("SSOApp", "Social Response received");
            JSONObject dataJson = response.getJSONObject("data");
            // Code 456 is checked first, so a GDPR opt-out wins even when "ssec" is present; a
            // missing "data" object or "code" field throws JSONException and ends in 4002.
            if (dataJson.getInt("code") == 456) {
                if (registerCallback != null) {
                    registerCallback.onLoginFailure(ErrorFactory.createError(456, "USER_OPTED_OUT_GDPR_ERROR"));
                    MapCache.remove("GoogleOneTapLoginCb");
                    return;
                }
            } else if (dataJson.has("ssec")) {
                String ssecId = dataJson.getString("ssec");
                // A missing "ticket" throws before anything is written, so no partial session is
                // stored and the caller gets 4002.
                String ticketId = dataJson.getString("ticket");
                SsoPreferences instance = SsoPreferences.getInstance();
                JSONObject socialJson = new JSONObject();
                Context app_or_activity = AppContextHolder.getInstance().getContext();
                socialJson.put("TGID", instance.getTgId(app_or_activity));
                socialJson.put("SSECID", ssecId);
                socialJson.put("TICKETID", ticketId);
                socialJson.put("SOCIALTYPE", "googleonetap");
                // A JSON null for "tksec" is skipped, so TK_SEC is never written as the string
                // "null".
                if (dataJson.has("tksec") && !dataJson.isNull("tksec")) {
                    socialJson.put("TK_SEC", dataJson.optString("tksec"));
                }
                // Records "googleonetap" as the last session source and resets the identifier and
                // cached time before the session itself is saved.
                instance.putString(app_or_activity, "LAST_SESSION_SRC", "googleonetap");
                instance.putString(app_or_activity, "LAST_SESSION_IDENTIFIER", "");
                instance.putLong(app_or_activity, "CACHED_TIME", 0L);
                SessionStore.store(app_or_activity, socialJson);
                instance.saveSession(app_or_activity, socialJson);
                if (registerCallback != null) {
                    registerCallback.onLoginSuccess();
                    MapCache.remove("GoogleOneTapLoginCb");
                }
            } else if (registerCallback != null && dataJson.has("code") && dataJson.has("msg")) {
                registerCallback.onLoginFailure(ErrorFactory.createError(dataJson.getInt("code"), dataJson.getString("msg")));
                MapCache.remove("GoogleOneTapLoginCb");
            }
        } catch (ServerException e) {
            if (registerCallback != null) {
                e.printStackTrace();
                registerCallback.onLoginFailure(ErrorFactory.createError(4007, "SERVER_ERROR"));
                MapCache.remove("GoogleOneTapLoginCb");
                return;
            }
        } catch (com.login.nativesso.exception.SecurityException e) {
            if (registerCallback != null) {
                e.printStackTrace();
                registerCallback.onLoginFailure(ErrorFactory.createError(4008, "SECURITY_ISSUE"));
                MapCache.remove("GoogleOneTapLoginCb");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (registerCallback != null) {
                registerCallback.onLoginFailure(ErrorFactory.createError(4002, "REQUEST_FAILED"));
                MapCache.remove("GoogleOneTapLoginCb");
            }
        }
        // Clears the entry on every path that reaches here, including those where no callback was
        // told anything.
        MapCache.remove("GoogleOneTapLoginCb");
        // The base listener sees the response only when no branch above returned early.
        super.onResponse(response);
    }
}
