package com.sybezo.adsdk.core.model

/**
 * A request for an Audience Network ad; a footer slot asks for a given size.
 */
data class FanAdRequest(
    override val code: String,
    override val adRequestType: AdRequestType,
    val adSize: Size? = null,
    val videoAutoPlay: Boolean? = null,
    override val priority: AdModel.Priority = AdModel.Priority.MEDIUM,
    override val refreshTime: Long = 60L,
    override val adSlotType: AdSlotType? = null,
    override val timeout: Long? = null,
    override val nextRefreshModel: AdModel? = null
) : AdModel(code, adRequestType, priority, refreshTime, adSlotType, timeout, nextRefreshModel, null, null)
