package utils;

import android.content.Context;

import org.json.JSONObject;

/**
 * Keeps the signed-in session (ticket, tg id, ssec and sign-in type) on the device, in the
 * preferences of the sign-in service client ({@link ErrorFactory#PREFERENCES_NAME}), where
 * {@link ErrorFactory#clearData} drops it again.
 */
public final class SessionStore {

    static final String KEY_SESSION = "session";

    private SessionStore() {
    }

    public static void store(Context context, JSONObject session) {
        context.getSharedPreferences(ErrorFactory.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_SESSION, session.toString())
                .apply();
    }

    public static void saveSession(Context context, JSONObject session) {
        store(context, session);
    }
}
