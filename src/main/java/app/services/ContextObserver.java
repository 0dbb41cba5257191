package app.services;

import android.content.Context;

/**
 * One of the app-wide services that SdkCore starts once at start-up; it keeps the application
 * context for the app's lifetime.
 */
public final class ContextObserver {

    private static final ContextObserver INSTANCE = new ContextObserver();
    private Context context;

    private ContextObserver() {
    }

    public static ContextObserver getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized Context getContext() {
        return context;
    }
}
