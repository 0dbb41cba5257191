/*
 * Completes a credential login from a JSON reply whose result sits under "data", reporting to a
 * SignUpCallback stored in MapCache under "CredLoginCb". A data object with "ssec" becomes a
 * session tagged "cred", which is saved to SessionStore and SsoPreferences before onLoginSuccess.
 * Code 456 and other coded replies become failures. Network errors report 4003 before the base
 * class logging runs.
 */
package app.login.onetap;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.login.nativesso.exception.ServerException;

import org.json.JSONObject;

import app.callbacks.SignUpCallback;
import login.AppContextHolder;
import app.memcache.MapCache;
import utils.ErrorFactory;
import utils.Logger;
import utils.SessionStore;

public class CredLoginListener extends BaseJsonListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        SignUpCallback signUpCallback = (SignUpCallback) MapCache.get("CredLoginCb");
        if (signUpCallback != null) {
            signUpCallback.onLoginFailure(ErrorFactory.create(4003, "NETWORK_ERROR"));
            MapCache.remove("CredLoginCb");
        }
        if (volleyError != null) {
            volleyError.printStackTrace();
            Logger.error("NATIVESSO", "Error cause :" + volleyError.getCause() + " ,Error Message :" + volleyError.getMessage());
            if (volleyError.networkResponse != null) {
                Logger.error("NATIVESSO", "Error Http code :" + volleyError.networkResponse.statusCode);
            }
        }
        super.onErrorResponse(volleyError);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        super.onResponse(jsonObject);
        final SignUpCallback signUpCallback = (SignUpCallback) MapCache.get("CredLoginCb");
        Logger.debug("Cred Login Response: " + jsonObject);
        int code;
        try {
            // All later reads use this nested object, so a reply without "data" throws and becomes
            // 4002.
            JSONObject jsonObjectRes = jsonObject.getJSONObject("data");
            // code is required even on success. For example, a data object with ssec but no code
            // ends as 4002 and no session is created.
            code = jsonObjectRes.getInt("code");
            if (code == 456) {
                //gdpr error
                if (signUpCallback != null) {
                    signUpCallback.onLoginFailure(ErrorFactory.create(456, "USER_OPTED_OUT_GDPR_ERROR"));
                    MapCache.remove("CredLoginCb");
                    return;
                }
            } else if (jsonObjectRes.has("ssec")) {

                String ssecId = jsonObjectRes.getString("ssec");
                String ticketId = jsonObjectRes.getString("ticketId");
                // ssoid is mandatory because getString throws when it is absent. An empty value is
                // accepted but not saved, which leaves any previously stored ssoid in place.
                String ssoId = jsonObjectRes.getString("ssoid");
                com.login.nativesso.preferences.SsoPreferences preferences = com.login.nativesso.preferences.SsoPreferences.getInstance();
                JSONObject sessionData = new JSONObject();
                final Context context = AppContextHolder.instance().context();
                sessionData.put("TGID", preferences.getTgid(context));
                sessionData.put("SSECID", ssecId);
                sessionData.put("TICKETID", ticketId);
                sessionData.put("SOCIALTYPE", "cred");

                if (!TextUtils.isEmpty(ssoId)) {
                    com.login.nativesso.preferences.SsoPreferences.getInstance().putString(context, "ssoid", ssoId);
                }

                // tksec is copied only when it is present and not null, because optString would
                // turn a JSON null into text.
                if(jsonObjectRes.has("tksec") && !jsonObjectRes.isNull("tksec")) {
                    sessionData.put("TK_SEC", jsonObjectRes.optString("tksec"));
                }

                // The source is pinned to "cred", the identifier is cleared and the cache time is
                // zeroed.
                preferences.putString(context, "LAST_SESSION_SRC", "cred");
                preferences.putString(context, "LAST_SESSION_IDENTIFIER", "");
                preferences.putLong(context, "CACHED_TIME", 0L);
                // Both stores are written before the callback, so a failure in either one reaches
                // the catch blocks instead of onLoginSuccess.
                SessionStore.store(context, sessionData);
                preferences.saveSession(context, sessionData);

                if (signUpCallback != null) {
                    signUpCallback.onLoginSuccess();
                    MapCache.remove("CredLoginCb");
                }
            } else {
                // Without both code and msg nothing is reported, and the entry is only dropped at
                // the end of the method.
                if (signUpCallback != null && jsonObjectRes.has("code") && jsonObjectRes.has("msg")) {
                    signUpCallback.onLoginFailure(ErrorFactory.create(jsonObjectRes.getInt("code"), jsonObjectRes.getString("msg")));
                    MapCache.remove("CredLoginCb");
                }
            }
        } catch (ServerException e) {
            // ServerException maps to 4007 and the library's SecurityException to 4008. The return
            // skips the trailing cleanup because this branch has already done it.
            if (signUpCallback != null) {
                e.printStackTrace();
                signUpCallback.onLoginFailure(ErrorFactory.create(4007, "SERVER_ERROR"));
                MapCache.remove("CredLoginCb");
                return;
            }
        } catch (com.login.nativesso.exception.SecurityException e) {
            if (signUpCallback != null) {
                e.printStackTrace();
                signUpCallback.onLoginFailure(ErrorFactory.create(4008, "SECURITY_ISSUE"));
                MapCache.remove("CredLoginCb");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (signUpCallback != null) {
                signUpCallback.onLoginFailure(ErrorFactory.create(4002, "REQUEST_FAILED"));
                MapCache.remove("CredLoginCb");
            }
        }
        // Reached on every path without an early return, so on those paths the cache entry does
        // not outlive the reply.
        MapCache.remove("CredLoginCb");
        super.onResponse(jsonObject);
    }
}
