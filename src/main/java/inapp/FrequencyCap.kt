package inapp

/**
 * Frequency capping configuration for a message.
 */
class FrequencyCap {
    /** Cap scope. */
    var scope: String? = null

    /** Maximum number of impressions allowed within the configured scope. */
    var maxImpressions: Int = 0
}
