// Stand-in for the comScore analytics SDK (com.comscore.analytics), which no registry serves. Plain.
package com.comscore.analytics;

public final class comScore {
    private comScore() {
    }

    public static void onEnterForeground() {
    }

    public static void onExitForeground() {
    }
}
