/*
 * Like DataRequest, but with a caller-chosen URL and no getData key: the body, mapped by
 * RequestHelper.parseMap, seeds the headers, the caller's map overrides it, and six fixed keys
 * override both.
 */
package app.net.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import login.AppContextHolder;

import app.net.support.Endpoints;
import app.net.support.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HeadersRequest extends BaseRequest {
    /**
     * This request's own header map. getHeaders() returns it. The URL is the constructor's last argument.
     */
    private Map<String,String> headers;

    public HeadersRequest(int method, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String,String> map, String url) {
        super(method,  url, body, listener, errorListener);
        // With no body, setHeaders starts from an empty map instead.
        if(body != null){
           headers = RequestHelper.parseMap(body.toString());
        }
        setHeaders(map);
    }

    // Merges the given map with app, SDK and device info
    @Override
    public void setHeaders(Map<String, String> map) {
        // The map is never cleared, so a second setHeaders call keeps entries from the first and
        // only adds or replaces.
        if(headers==null)headers = new HashMap<>();
        if(map != null) headers.putAll(map);
        Context context = AppContextHolder.getInstance().getContext();
        headers.put("appVersionCode", RequestHelper.getVersionCode(context));
        headers.put("appVersion", RequestHelper.getVersionName(context));
        headers.put("sdkVersionCode", Endpoints.SDK_VERSION_CODE);
        headers.put("sdkVersion", Endpoints.SDK_VERSION);
        headers.put("deviceId", RequestHelper.getDeviceId(context));
        headers.put("platform", "android");
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the field itself, so header changes made before the map is read still take
        // effect.
        return headers;
    }

}
