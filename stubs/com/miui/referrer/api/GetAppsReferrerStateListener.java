// Stand-in for Xiaomi's GetApps install-referrer API (com.miui.referrer), which no registry serves.
// AppsFlyer's SDK links against it as an optional store referrer; see GetAppsReferrerClient.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
