package app.utils;

import android.content.Context;

/**
 * Holds the application context that SdkCore hands over once at start-up.
 */
public final class ContextStorage {

    private static Context context;

    private ContextStorage() {
    }

    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static synchronized Context getContext() {
        return context;
    }
}
