/* Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: a rewarded ad's reward, named by Nimbus's reward callback; no member of it is called. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
