/*
 * Rewarded ads report presentation, closing, clicks, impressions, errors and earned rewards to the
 * caller through these callbacks.
 */
package com.adsbynimbus.google

import com.adsbynimbus.NimbusError
import com.google.android.gms.ads.rewarded.RewardItem

interface NimbusRewardCallback  {
    fun onAdPresented()

    fun onAdClosed()

    fun onAdClicked()

    fun onAdImpression()

    fun onError(nimbusError: NimbusError)

    fun onUserEarnedReward(rewardItem: RewardItem)
}
