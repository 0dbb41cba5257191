package app.brief.ads

import b8.l_2
import briefads.BriefAd
import com.sybezo.brief.entity.ads.BriefAdsResponse

/**
 * Public facade for Brief Ads Service
 */
interface BriefAdsService {

    fun load()

    /**
     * The result comes through the returned stream, not as a direct value.
     */
    fun fetchAds(adSlot: BriefAdsResponse.AdSlot, adsList: Array<BriefAd>): l_2<BriefAdsResponse>

    fun pause()

    fun destroy()

    fun resume()

    fun onViewVisible()

    fun reset()
}
