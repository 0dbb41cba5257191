/* Stand-in for the Colombia (CTN) ad SDK, which no registry serves: only the members the app calls. */
package com.ixvevel.colombia.android.service;

import android.content.Context;

public class ColombiaAdManager {
    public enum AD_NTWK { COLOMBIA, GOOGLE, FACEBOOK }

    public enum ITEM_TYPE { NATIVE, BANNER, VIDEO, APP, CONTENT, PRODUCT }

    public enum GENDER { MALE, FEMALE, UNKNOWN }

    private final Context context;
    private boolean destroyed;

    private ColombiaAdManager(Context context) { this.context = context; }

    public static ColombiaAdManager create(Context context) { return new ColombiaAdManager(context); }

    public Context getContext() { return context; }

    public void onPause() {}

    public void onResume() {}

    public void destroy() { destroyed = true; }

    public boolean isDestroyed() { return destroyed; }
}
