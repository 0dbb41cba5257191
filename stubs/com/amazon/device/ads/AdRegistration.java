/* Stand-in for the Amazon Publisher Services (APS) SDK, which no registry serves: only the members the app calls. */
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static String appKey;

    private AdRegistration() {}

    public static void getInstance(String key, Context context) { appKey = key; }

    public static boolean isInitialized() { return appKey != null; }
}
