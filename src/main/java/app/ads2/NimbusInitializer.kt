package app.ads2

/**
 * Starts the Nimbus SDK before a price is requested.
 */
interface NimbusInitializer {
    fun initialize()
}
