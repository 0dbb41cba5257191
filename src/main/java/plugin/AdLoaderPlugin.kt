package plugin

/**
 * A hook AdsConfig can hand to the ad loader; AdsConfig supplies none.
 */
interface AdLoaderPlugin
