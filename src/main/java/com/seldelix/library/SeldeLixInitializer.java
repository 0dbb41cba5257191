package com.seldelix.library;

import android.content.Context;

import app.fonts.callback.ErrorCallback;
import tracking.TrackingCallback;

/**
 * Runnable wrapper around SeldeLix.initializeBlocking, so the blocking call can be handed to
 * another thread or executor.
 */
public final class SeldeLixInitializer implements Runnable {

    public final ErrorCallback config;
    public final Context context;
    private final TrackingCallback trackingCallback;

    public SeldeLixInitializer(Context context, ErrorCallback controller, TrackingCallback trackingCallback) {
        this.context = context;
        this.config = controller;
        this.trackingCallback = trackingCallback;
    }

    @Override
    public void run() {
        SeldeLix.initializeBlocking(context, config, trackingCallback);
    }
}
