// Stand-in for the Apsalar attribution SDK (com.apsalar.sdk), which no registry serves. Plain.
package com.apsalar.sdk;

import android.content.Context;

public final class Apsalar {
    private Apsalar() {
    }

    public static void registerReceiver(Context context) {
    }

    public static void unregisterApsalarReceiver() {
    }
}
