package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics, which is not served: breadcrumbs, the user id and recorded
 * exceptions go to the log, tagged FirebaseCrashlytics, instead of to a crash service.
 */
public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void log(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    public void setUserId(String userId) {
        Log.d("FirebaseCrashlytics", "user " + userId);
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", throwable);
    }

    public void setCustomKey(String key, String value) {
        Log.d("FirebaseCrashlytics", key + "=" + value);
    }
}
