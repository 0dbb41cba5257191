/*
 * Static helpers that read the app's package info and Android id from a Context, and flatten JSON
 * objects into string maps. Each getter returns an empty string instead of null when a value is
 * missing.
 */
package app.net.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * App and device values that the sign-in requests send as headers.
 */
public final class RequestHelper {

    private RequestHelper() {
    }

    /**
     * Null when the package manager reports the package name unknown; the version getters turn
     * that into an empty string.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is an int, so 42 comes out as "42".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The top-level fields of a JSON object as strings; an unreadable string gives an empty map.
     */
    public static Map<String, String> parseMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string values into text, so {"a":1,"b":true} maps a to "1"
                // and b to "true".
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // Bad input fails in the JSONObject constructor before any key is read, so the map
            // comes back empty and the error is only printed.
            e.printStackTrace();
        }
        return map;
    }
}
