package ads.aps

/**
 * Starts the APS SDK before a bid is requested.
 */
interface ApsInitializer {
    fun initialize()
}
