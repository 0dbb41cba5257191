/*
 * Contract for an ads component: fetchAds streams responses for one slot and its ad list, while
 * the other methods drive its lifecycle.
 */
package app.brief.ads

import io.reactivex.Observable
import adinfo.AdInfo
import com.sybezo.brief.entity.ads.BriefAdsResponse

/**
 * Public facade for Brief Ads Service
 */
interface BriefAdsService {

    fun load()

    fun fetchAds(adSlot: BriefAdsResponse.AdSlot, adsList: Array<AdInfo>): Observable<BriefAdsResponse>

    fun pause()

    fun destroy()

    fun resume()

    fun onViewVisible()

    fun reset()
}
