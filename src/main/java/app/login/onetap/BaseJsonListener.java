/*
 * Default Volley JSON listener that only logs: errors with their cause, message and HTTP status
 * when present, and replies with a fixed debug line. The listeners in this package call these
 * methods from their overrides to keep that logging.
 */
package app.login.onetap;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import utils.Logger;

public class BaseJsonListener implements Response.Listener<JSONObject>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.debug("Response: " + volleyError);
        if (volleyError != null) {
            volleyError.printStackTrace();
            Logger.error("NATIVESSO", "Error cause :" + volleyError.getCause() + " ,Error Message :" + volleyError.getMessage());
            if (volleyError.networkResponse != null) {
                Logger.error("NATIVESSO", "Error Http code :" + volleyError.networkResponse.statusCode);
            }
        }
    }

    public void onResponse(JSONObject jsonObject) {
        Logger.debug("Response received");
    }
}
