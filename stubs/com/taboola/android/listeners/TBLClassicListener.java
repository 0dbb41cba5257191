/* Stand-in for the Taboola SDK, which no registry serves: only the members the app calls. */
package com.taboola.android.listeners;

public abstract class TBLClassicListener {
    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String customData) {
        return true;
    }

    public void onAdReceiveSuccess() {}

    public void onAdReceiveFail(String error) {}
}
