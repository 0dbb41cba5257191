/* Stand-in for the Nimbus ad SDK, which no registry serves: only the members the app calls. */
package com.adsbynimbus;

import android.content.Context;

public final class Nimbus {
    private static String publisherKey;

    private Nimbus() {}

    public static void initialize(Context context, String publisherKey, String apiKey) {
        Nimbus.publisherKey = publisherKey;
    }

    public static boolean isInitialized() { return publisherKey != null; }
}
