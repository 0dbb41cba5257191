package com.sybezo.adsdk.core.model

/**
 * Model used for Ads.
 * This model houses common properties for an AdRequest.
 */
open class AdModel constructor(
    open val code: String,
    open val adRequestType: AdRequestType,
    open val priority: Priority,
    open val refreshTime: Long,
    open val adSlotType: AdSlotType?,
    open val timeout: Long?,
    open val nextRefreshModel: AdModel?,
    private val propertyMap: Map<String, Any?>?,
    private val testDeviceId: String?
) {
    val modelId: Int
    val hasNextRefreshModel: Boolean
        get() = nextRefreshModel != null

    init {
        // Assigned at construction, so a data-class copy() gets a fresh id.
        modelId = generateId()
    }

    /**
     * Simple [Priority] based on friendly enum value (Too Low/Low/Medium/High/Too High)
     */
    enum class Priority {
        /**
         * Declaration order runs lowest to highest, so ordinal and compareTo follow it.
         */
        TOO_LOW, LOW, MEDIUM, HIGH, TOO_HIGH
    }

    companion object {
        private var nextId = 0

        fun buildCTNRequest() = CTNRequestBuilder()

        fun buildDFPRequest() = DFPRequestBuilder()

        fun buildFANRequest() = FANRequestBuilder()

        /**
         * Hands out sequential model ids, taken modulo Int.MAX_VALUE.
         */
        fun generateId(): Int {
            // The first three models get 0, 1 and 2; when nextId reaches Int.MAX_VALUE this
            // returns 0.
            return nextId++ % Int.MAX_VALUE
        }
    }

}
