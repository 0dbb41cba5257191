/*
 * Completes a Google one-tap social login from the server's JSON reply and reports to the
 * LogoutCallback stored in MapCache under GenericSocialLoginCb. The data object decides the
 * outcome: code 456 is a GDPR opt-out failure. A present ssec means a session was granted, and it
 * is written to SsoPreferences and SessionStore. Otherwise any code and msg are passed on as a
 * failure. Network errors map to 4003, the SSO library's ServerException and SecurityException to
 * 4007 and 4008, and other exceptions to 4002.
 */
package app.login.onetap;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.login.nativesso.exception.ServerException;
import com.login.nativesso.preferences.SsoPreferences;

import org.json.JSONObject;

import app.callbacks.LogoutCallback;
import app.memcache.MapCache;
import utils.ErrorFactory;
import utils.Logger;
import utils.SessionStore;
import login.AppContextHolder;

public class SocialLoginResponse extends BaseJsonListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        // The failure is reported before the cause and HTTP status are logged, and the base
        // handler runs last.
        LogoutCallback cb = (LogoutCallback) MapCache.get("GenericSocialLoginCb");
        if (cb != null) {
            cb.onLoginFailure(ErrorFactory.createError(4003, "NETWORK_ERROR"));
            MapCache.remove("GenericSocialLoginCb");
        }

        if (error != null) {
            error.printStackTrace();

            Logger.logError("NATIVESSO", "Error cause :" + error.getCause() + " ,Error Message :" + error.getMessage());

            // networkResponse can be null when no HTTP response was received, so the status code
            // is logged only when it is present.
            NetworkResponse httpResp = error.networkResponse;
            if (httpResp != null) {
                Logger.logError("NATIVESSO", "Error Http code :" + httpResp.statusCode);
            }
        }
        super.onErrorResponse(error);

    }

    @Override
    public void onResponse(JSONObject resp) {
        super.onResponse(resp);
        LogoutCallback cb = (LogoutCallback) MapCache.get("GenericSocialLoginCb");
        Logger.logInfo("Social Login Response received");
        try {
            // A reply without a data object, or data without an integer code, throws and is
            // reported as 4002.
            JSONObject socialResponse = resp.getJSONObject("data");
            int code = socialResponse.getInt("code");
            // 456: the user has opted out under GDPR
            if (code == 456) {
                if (cb != null) {
                    cb.onLoginFailure(ErrorFactory.createError(456, "USER_OPTED_OUT_GDPR_ERROR"));
                    MapCache.remove("GenericSocialLoginCb");
                    return;
                }
            } else if (socialResponse.has("ssec")) {
                String ssec = socialResponse.getString("ssec");
                String ticketID = socialResponse.getString("ticketId");
                String ssoid = socialResponse.getString("ssoid");

                final SsoPreferences instance = SsoPreferences.getInstance();
                JSONObject ssoDetails = new JSONObject();
                Context appContext = AppContextHolder.getInstance().getContext();
                // The session record joins the stored TGID with the new tokens and is tagged with
                // the fixed social type googleonetap.
                ssoDetails.put("TGID", instance.getTgId(appContext));
                ssoDetails.put("SSECID", ssec);
                ssoDetails.put("TICKETID", ticketID);
                ssoDetails.put("SOCIALTYPE", "googleonetap");
                // ssoid is stored only when it is non-empty, so an empty value leaves any earlier
                // one in place.
                if (!TextUtils.isEmpty(ssoid)) {
                    SsoPreferences.getInstance().putString(appContext, "ssoid", ssoid);
                }
                // TK_SEC is added only when tksec exists and is not JSON null.
                if (socialResponse.has("tksec") && !socialResponse.isNull("tksec")) {
                    ssoDetails.put("TK_SEC", socialResponse.optString("tksec"));
                }

                // Sets the session source to cred and resets the identifier and CACHED_TIME before
                // the new details are saved.
                instance.putString(appContext, "LAST_SESSION_SRC", "cred");
                instance.putString(appContext, "LAST_SESSION_IDENTIFIER", "");
                instance.putLong(appContext, "CACHED_TIME", 0L);

                // The same details are saved both through SessionStore and through SsoPreferences.
                SessionStore.saveSession(appContext, ssoDetails);
                instance.saveLoginDetails(appContext, ssoDetails);

                if (cb != null) {
                    cb.onLoginSuccess();
                    MapCache.remove("GenericSocialLoginCb");
                }
            } else if (cb != null) {
                // Without both code and msg, no callback fires here, though the entry is still
                // removed below.
                if (socialResponse.has("code") && socialResponse.has("msg")) {

                    cb.onLoginFailure(ErrorFactory.createError(socialResponse.getInt("code"), socialResponse.getString("msg")));
                    MapCache.remove("GenericSocialLoginCb");
                }
            }
        } catch (ServerException e) {
            if (cb != null) {
                e.printStackTrace();
                // Exceptions from the SSO library get their own codes, 4007 here and 4008 below,
                // rather than the generic 4002.
                cb.onLoginFailure(ErrorFactory.createError(4007, "SERVER_ERROR"));
                MapCache.remove("GenericSocialLoginCb");
                return;
            }
        } catch (com.login.nativesso.exception.SecurityException e) {
            if (cb != null) {
                e.printStackTrace();
                cb.onLoginFailure(ErrorFactory.createError(4008, "SECURITY_ISSUE"));
                MapCache.remove("GenericSocialLoginCb");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cb != null) {
                cb.onLoginFailure(ErrorFactory.createError(4002, "REQUEST_FAILED"));
                MapCache.remove("GenericSocialLoginCb");
            }
        }
        // Reached on every path that does not return early, so the entry is cleared even when no
        // result was reported.
        MapCache.remove("GenericSocialLoginCb");
        super.onResponse(resp);
    }
}
