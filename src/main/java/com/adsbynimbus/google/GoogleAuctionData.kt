/*
 * Pairs a Nimbus ad with a price that stays at the no-bid value until Google reports a paid event.
 */
package com.adsbynimbus.google

import com.adsbynimbus.NimbusAd
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

private const val NO_BID = "-1"

class GoogleAuctionData(val ad: NimbusAd) : OnPaidEventListener {
    var price: String = NO_BID
    var nimbusWin = false

    override fun onPaidEvent(value: AdValue) {
        // Micros divided by 1000, so 2500000 becomes "2500.0".
        price = (value.valueMicros / 1000f).toString()
    }
}
