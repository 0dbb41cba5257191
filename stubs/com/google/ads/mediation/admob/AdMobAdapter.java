/* Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: only the members the app calls. */
package com.google.ads.mediation.admob;

/** Only its class is used, as the key of a request's network extras. */
public final class AdMobAdapter {
}
