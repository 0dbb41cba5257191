// Stand-in for Crashlytics (Fabric, com.crashlytics.android), which no registry serves. Plain.
package com.crashlytics.android;

public final class Crashlytics {
    private Crashlytics() {
    }

    public static void setString(String key, String value) {
    }
}
