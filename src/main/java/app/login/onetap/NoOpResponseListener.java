/*
 * Accepts JSON replies and network errors and hands both unchanged to BaseJsonListener's handlers,
 * adding nothing of its own.
 */
package app.login.onetap;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class NoOpResponseListener extends BaseJsonListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
    }
}
