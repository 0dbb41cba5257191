/* Stand-in for the Taboola SDK (renamed com.cyratra here), which no registry serves: only the members the app calls. */
package com.cyratra.android.listeners;

public abstract class TBLClassicListener {
    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String customData) {
        return true;
    }

    public void onAdReceiveSuccess() {}

    public void onAdReceiveFail(String error) {}
}
