/*
 * Turns the server's JSON reply to a login request into a call on the VerifyCallback cached under
 * "MXTPLoginCb". A reply carrying "ssec" becomes a session record that is saved through
 * SessionStore and PreferenceDao, and then success is reported. Code 456, a code-and-msg reply, a
 * network error or an exception each become a coded failure. Every path ends by removing the
 * cached entry.
 */
package app.login.onetap;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.login.nativesso.exception.ServerException;
import com.login.nativesso.preferences.PreferenceDao;

import org.json.JSONObject;

import app.callbacks.VerifyCallback;
import app.memcache.MapCache;
import utils.ErrorFactory;
import utils.Logger;
import utils.SessionStore;
import login.AppContextHolder;

public class MxtpLoginResponseListener extends BaseJsonListener {

    /**
     * Reports 4003 NETWORK_ERROR before looking at error, so the callback is told even when error
     * is null; the cause, message and HTTP status are only logged.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        final VerifyCallback parseAndSaveCallback = (VerifyCallback) MapCache.get("MXTPLoginCb");
        if (parseAndSaveCallback != null) {
            parseAndSaveCallback.onLoginFailure(ErrorFactory.createError(4003, "NETWORK_ERROR"));
            MapCache.remove("MXTPLoginCb");
        }
        if (error != null) {
            error.printStackTrace();
            Logger.d("NATIVESSO", "Error cause :" + error.getCause() + " ,Error Message :" + error.getMessage());
            if (error.networkResponse != null) {
                Logger.d("NATIVESSO", "Error Http code :" + error.networkResponse.statusCode);
            }
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        super.onResponse(jsonObject);
        // The response carries session secrets, so its body is not logged
        Logger.log("response");

        // Read once so every branch and catch below uses the same callback; when it is null
        // nothing is notified, but the entry is still cleared at the end.
        final VerifyCallback parseAndSaveCallback = (VerifyCallback) MapCache.get("MXTPLoginCb");

        try {
            Logger.logWithTag("SSOApp", "MXTPUserLogin Response received");

            // getInt throws when "code" is absent or not numeric, so such a reply ends as 4002
            // REQUEST_FAILED before the ssec check is reached.
            if (jsonObject.getInt("code") == 456) {

                if (parseAndSaveCallback != null) {
                    parseAndSaveCallback.onLoginFailure(ErrorFactory.createError(456, "USER_OPTED_OUT_GDPR_ERROR"));
                    MapCache.remove("MXTPLoginCb");
                    return;
                }

            } else if (jsonObject.has("ssec")) {
                // ssec and ticketId are required, and a missing one ends as 4002; identifier is
                // optional.
                String ssecid = jsonObject.getString("ssec");
                String ticketId = jsonObject.getString("ticketId");
                String identifier = jsonObject.optString("identifier");


                // An empty or missing identifier gives "sso&mxtpuser" for SOCIALTYPE and
                // LAST_SESSION_SRC; "abc" gives "sso&abc".
                if (TextUtils.isEmpty(identifier)) {
                    identifier = "mxtpuser";
                }

                PreferenceDao preferenceDao = PreferenceDao.getInstance();

                JSONObject socialParams = new JSONObject();
                Context context = AppContextHolder.getInstance().getContext();

                socialParams.put("TGID", preferenceDao.getTgId(context));
                socialParams.put("SSECID", ssecid);
                socialParams.put("TICKETID", ticketId);

                // TK_SEC is written only when tksec is present and not JSON null.
                if (jsonObject.has("tksec")) {
                    if (!jsonObject.isNull("tksec")) {
                        socialParams.put("TK_SEC", jsonObject.optString("tksec"));
                    }
                }

                socialParams.put("SOCIALTYPE", "sso&" + identifier);

                preferenceDao.putString(context, "LAST_SESSION_SRC", "sso&" + identifier);
                preferenceDao.putString(context, "LAST_SESSION_IDENTIFIER", "");

                // Both saves finish before onLoginSuccess runs; if either throws, success is
                // skipped and a catch below reports the failure.
                SessionStore.saveSession(context, socialParams);
                preferenceDao.saveLoginData(context, socialParams);

                if (parseAndSaveCallback != null) {
                    parseAndSaveCallback.onLoginSuccess();
                    MapCache.remove("MXTPLoginCb");
                }
            } else {
                if (parseAndSaveCallback != null) {
                    // A reply without ssec is reported only if it has both code and msg; otherwise
                    // no callback fires.
                    if (jsonObject.has("code") && jsonObject.has("msg")) {
                        parseAndSaveCallback.onLoginFailure(ErrorFactory.createError(jsonObject.getInt("code"),
                                jsonObject.getString("msg")));
                        MapCache.remove("MXTPLoginCb");
                    }
                }
            }
        } catch (ServerException e1) {
            if (parseAndSaveCallback != null) {
                e1.printStackTrace();
                parseAndSaveCallback.onLoginFailure(ErrorFactory.createError(4007, "SERVER_ERROR"));
                MapCache.remove("MXTPLoginCb");
                return;
            }
        } catch (com.login.nativesso.exception.SecurityException e2) {
            if (parseAndSaveCallback != null) {
                e2.printStackTrace();
                parseAndSaveCallback.onLoginFailure(ErrorFactory.createError(4008, "SECURITY_ISSUE"));
                MapCache.remove("MXTPLoginCb");
                return;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (parseAndSaveCallback != null) {
                parseAndSaveCallback.onLoginFailure(ErrorFactory.createError(4002, "REQUEST_FAILED"));
                MapCache.remove("MXTPLoginCb");
            }
        }
        // Also clears the entry on paths that notified nothing.
        MapCache.remove("MXTPLoginCb");
    }

}
