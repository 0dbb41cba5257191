package plugin

/**
 * A hook AdsConfig can hand to ad callbacks; AdsConfig supplies none.
 */
interface AdCallbackPlugin
