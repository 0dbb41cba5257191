package app.services;

import android.content.Context;

/**
 * One of the app-wide services that SdkCore starts once at start-up; it keeps the application
 * context for the app's lifetime.
 */
public final class ContextTracker {

    private static final ContextTracker INSTANCE = new ContextTracker();
    private Context context;

    private ContextTracker() {
    }

    public static ContextTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized Context getContext() {
        return context;
    }
}
