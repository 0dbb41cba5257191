/*
 * Handles the server's reply to a sign-in request, with one instance serving as both the Volley
 * success listener and the error listener. Before the request is sent, the caller stores a
 * SignInCallback in MapCache under "AppleLoginCb". Each path looks that callback up, reports one
 * outcome and removes the entry. A reply carrying "ssec" becomes a session that is written to
 * SessionStore and SsoPreferences before success is reported. Code 456 and other coded replies
 * become failures.
 */
package app.login.onetap;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.login.nativesso.exception.ServerException;

import org.json.JSONObject;

import app.callbacks.SignInCallback;
import login.AppContextHolder;
import app.memcache.MapCache;
import utils.ErrorFactory;
import utils.Logger;
import utils.SessionStore;

public class AppleLoginListener implements Response.Listener<String>, Response.ErrorListener {

    /**
     * Social type recorded with the session under "SOCIALTYPE" and as LAST_SESSION_SRC. The
     * constructor fixes it for each instance.
     */
    String socialType;

    public AppleLoginListener(String socialType) {
        this.socialType = socialType;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        // Any transport failure reaches the caller as 4003 whatever the HTTP status. The status
        // below is only logged.
        SignInCallback signInCallback = (SignInCallback) MapCache.get("AppleLoginCb");
        if (signInCallback != null) {
            signInCallback.onLoginFailure(ErrorFactory.create(4003, "NETWORK_ERROR"));
            MapCache.remove("AppleLoginCb");
        }
        if (volleyError != null) {
            volleyError.printStackTrace();
            Logger.error("NATIVESSO", "Error cause :" + volleyError.getCause() + " ,Error Message :" + volleyError.getMessage());
            if (volleyError.networkResponse != null) {
                Logger.error("NATIVESSO", "Error Http code :" + volleyError.networkResponse.statusCode);
            }
        }
    }

    @Override
    public void onResponse(String response) {
        final SignInCallback signInCallback = (SignInCallback) MapCache.get("AppleLoginCb");
        int code;
        try {
            JSONObject jsonObject = new JSONObject(response);
            Logger.info("SSOApp", "AppleUserLogin Response code: " + jsonObject.optInt("code"));
            // getInt throws if "code" is missing, so such a reply ends in the generic catch as
            // 4002. The optInt in the log line above would just print 0.
            code = jsonObject.getInt("code");
            if (code == 456) {
                //gdpr error
                if (signInCallback != null) {
                    signInCallback.onLoginFailure(ErrorFactory.create(456, "USER_OPTED_OUT_GDPR_ERROR"));
                    MapCache.remove("AppleLoginCb");
                    return;
                }
            } else if (jsonObject.has("ssec")) {

                // getString throws when ticketId is absent, so a reply with ssec but no ticketId
                // produces no session and reports 4002 REQUEST_FAILED.
                String ssecId = jsonObject.getString("ssec");
                String ticketId = jsonObject.getString("ticketId");
                com.login.nativesso.preferences.SsoPreferences preferences = com.login.nativesso.preferences.SsoPreferences.getInstance();
                JSONObject sessionData = new JSONObject();
                final Context context = AppContextHolder.instance().context();
                sessionData.put("TGID", preferences.getTgid(context));
                sessionData.put("SSECID", ssecId);
                sessionData.put("TICKETID", ticketId);
                sessionData.put("SOCIALTYPE", socialType);

                // TK_SEC is added only when tksec is present and not JSON null. Without this
                // check, optString would turn a JSON null into text.
                if(jsonObject.has("tksec") && !jsonObject.isNull("tksec")) {
                    sessionData.put("TK_SEC", jsonObject.optString("tksec"));
                }

                preferences.putString(context, "LAST_SESSION_SRC", socialType);
                preferences.putString(context, "LAST_SESSION_IDENTIFIER", "");
                preferences.putLong(context, "CACHED_TIME", 0L);
                // Both stores are written before the callback fires. If either one throws,
                // onLoginSuccess is skipped and a catch block reports the failure.
                SessionStore.store(context, sessionData);
                preferences.saveSession(context, sessionData);

                if (signInCallback != null) {
                    signInCallback.onLoginSuccess();
                    MapCache.remove("AppleLoginCb");
                }
            } else {
                // A reply without ssec is reported only if it has both code and msg. Otherwise no
                // callback runs and the entry is simply dropped at the end.
                if (signInCallback != null && jsonObject.has("code") && jsonObject.has("msg")) {
                    signInCallback.onLoginFailure(ErrorFactory.create(jsonObject.getInt("code"), jsonObject.getString("msg")));
                    MapCache.remove("AppleLoginCb");
                }
            }
        } catch (ServerException e) {
            // Library exceptions map to fixed codes: ServerException to 4007, its
            // SecurityException to 4008, and anything else to 4002.
            if (signInCallback != null) {
                e.printStackTrace();
                signInCallback.onLoginFailure(ErrorFactory.create(4007, "SERVER_ERROR"));
                MapCache.remove("AppleLoginCb");
                return;
            }
        } catch (com.login.nativesso.exception.SecurityException e) {
            if (signInCallback != null) {
                e.printStackTrace();
                signInCallback.onLoginFailure(ErrorFactory.create(4008, "SECURITY_ISSUE"));
                MapCache.remove("AppleLoginCb");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (signInCallback != null) {
                signInCallback.onLoginFailure(ErrorFactory.create(4002, "REQUEST_FAILED"));
                MapCache.remove("AppleLoginCb");
            }
        }
        // Clears the entry on every path that did not return early, including paths that invoked
        // no callback.
        MapCache.remove("AppleLoginCb");
    }
}
