package briefads

/** One ad a brief card asks for; BriefAdsService.fetchAds takes a card's list of them. */
open class BriefAd
