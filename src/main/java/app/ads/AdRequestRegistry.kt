/*
 * Keeps one process-wide mutable set of BidRequest objects shared by all callers.
 */
package app.ads

import com.adsbynimbus.openrtb.request.BidRequest

object AdRequestRegistry {
    val requests = mutableSetOf<BidRequest>()
}
