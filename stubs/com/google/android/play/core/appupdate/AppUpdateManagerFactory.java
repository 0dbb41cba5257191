package com.google.android.play.core.appupdate;

import android.content.Context;

/**
 * Stand-in for Play Core's in-app updates, which are not served and have no store behind them:
 * the manager it makes always reports that no update is available.
 */
public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(context.getPackageName());
    }
}
