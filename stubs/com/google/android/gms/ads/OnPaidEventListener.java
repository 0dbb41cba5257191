/* Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: only the members the app calls. */
package com.google.android.gms.ads;

/** Told when an ad earns money. The stand-in SDK reports no paid events. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
