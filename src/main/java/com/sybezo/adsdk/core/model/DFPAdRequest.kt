/*
 * Immutable request description for a DFP ad that forwards the shared AdModel fields to the
 * superclass and adds DFP-specific options; all of them are optional except code and
 * adRequestType.
 */
package com.sybezo.adsdk.core.model

/**
 * As a data class, its equals, hashCode, toString and copy cover every constructor parameter,
 * including the private location and isToRefresh; refreshTime defaults to 60 and priority to
 * MEDIUM.
 */
data class DFPAdRequest(
    override val code: String,
    override val adRequestType: AdRequestType,
    val adSizes: ArrayList<Size>? = null,
    val contentUrl: String? = null,
    val adKeyword: String? = null,
    private val location: Any? = null,
    val includeNimbus: Boolean? = null,
    val manualImpressionEnabled: Boolean? = null,
    val fluidAd: Boolean? = null,
    val ppId: String? = null,
    val activityContext: Any? = null,
    val collapsibleAd: Boolean? = null,
    val apsAdCode: String? = null,
    val biddingTimeout: Long? = null,
    private val isToRefresh: Boolean? = null,
    override val priority: AdModel.Priority = AdModel.Priority.MEDIUM,
    override val refreshTime: Long = 60,
    override val adSlotType: AdSlotType? = null,
    override val timeout: Long? = null,
    override val nextRefreshModel: AdModel? = null,
    val propertyMap: Map<String, Any?>? = null,
    val testDeviceId: String? = null
) : AdModel(
    code,
    adRequestType,
    priority,
    refreshTime,
    adSlotType,
    timeout,
    nextRefreshModel,
    propertyMap,
    testDeviceId
)
