package app.ads.sdk

import com.ixvevel.etimes.R

/**
 * The view ids the ad view holders look up in the layouts they are handed.
 */
object AdIds {
    val adContainer = R.id.ads_container
    val adContainerId = R.id.ads_container_id
    val adMedia = R.id.ads_media
    val advertiser = R.id.ads_advertiser
    val body = R.id.ads_body
    val callToAction = R.id.ads_call_to_action
    val headline = R.id.ads_headline
    val icon = R.id.ads_icon
    val mediaContainer = R.id.ads_media_container
    val nativeAd = R.id.ads_native_ad
    val ratingStub = R.id.ads_rating_stub
}
