// Stand-in for the Colombia DMP SDK's DmpManager (audience data for ads; proprietary, not served).
// Not rebuilt: with no data service behind it, its calls collect and send nothing.
package com.ixvevel.colombia.dmp.android;

import android.content.Context;

public final class DmpManager {
    private DmpManager() {
    }

    public static void initialize(Context context) {
    }

    public static void disablePersona(Context context) {
    }
}
