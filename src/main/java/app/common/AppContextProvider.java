package app.common;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own. The application hands
 * it over once at start with {@link #init(Context)}; until then it is not initialized and the
 * getters return null.
 */
public final class AppContextProvider {

    public static volatile Context appContext;

    private AppContextProvider() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
