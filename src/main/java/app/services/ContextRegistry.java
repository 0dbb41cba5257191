package app.services;

import android.content.Context;

/**
 * One of the app-wide services that SdkCore starts once at start-up; it keeps the application
 * context for the app's lifetime.
 */
public final class ContextRegistry {

    private static final ContextRegistry INSTANCE = new ContextRegistry();
    private Context context;

    private ContextRegistry() {
    }

    public static ContextRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized Context getContext() {
        return context;
    }
}
