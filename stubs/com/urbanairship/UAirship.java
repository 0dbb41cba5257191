// Stand-in for the Urban Airship push SDK (com.urbanairship), which no registry serves. Plain: it
// only holds the application context the app hands it.
package com.urbanairship;

import android.content.Context;

public class UAirship {
    private static Context applicationContext;

    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
