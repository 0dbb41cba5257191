/*
 * Data class for one CTN ad request. It overrides AdModel's open properties and passes them, with
 * propertyMap and testDeviceId, to the AdModel constructor, so each instance also gets a new
 * modelId. Defaults are MEDIUM priority, a refreshTime of 60 and an UNKNOWN gender.
 */
package com.sybezo.adsdk.core.model

import ads.CanToGamInfo

data class CTNAdRequest(
    override val code: String,
    override val adRequestType: AdRequestType,
    val sectionId: String,
    val positionId: Int,
    val gender: Gender? = Gender.UNKNOWN,
    val videoAutoPlay: Boolean? = null,
    val referrer: String? = null,
    val canToGamInfo: CanToGamInfo? = null,
    override val priority: AdModel.Priority = AdModel.Priority.MEDIUM,
    override val refreshTime: Long = 60L,
    override val adSlotType: AdSlotType? = null,
    override val timeout: Long? = null,
    override val nextRefreshModel: AdModel? = null,
    val propertyMap: Map<String, Any?>? = null,
    private val testDeviceId: String? = null
) : AdModel(
    code = code,
    adRequestType = adRequestType,
    priority = priority,
    refreshTime = refreshTime,
    adSlotType = adSlotType,
    timeout = timeout,
    nextRefreshModel = nextRefreshModel,
    propertyMap = propertyMap,
    testDeviceId = testDeviceId
)
