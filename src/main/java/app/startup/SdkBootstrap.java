package app.startup;

import android.content.Context;

/**
 * Static entry point that forwards to one shared SdkCore, created when the class loads.
 */
public final class SdkBootstrap {

    private static SdkCore core = new SdkCore();

    public static void init(Context context) {
        // The core always receives the application context rather than the caller's own context.
        core.init(context.getApplicationContext());
    }

    public static boolean isInitialized() {
        return core.isInitialized();
    }

}
