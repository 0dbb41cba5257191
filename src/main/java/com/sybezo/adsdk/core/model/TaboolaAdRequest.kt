/*
 * Mutable request description for a Taboola placement, created through a no-argument protected
 * constructor and assigned afterwards. Like the combined DFP request, it passes fixed values to
 * AdModel and overrides the shared properties with its own fields. Hand-written equals, hashCode
 * and toString cover all sixteen fields.
 */
package com.sybezo.adsdk.core.model

class TaboolaAdRequest protected constructor() : AdModel(
    "",
    AdRequestType.DFP_BANNER,
    AdModel.Priority.MEDIUM,
    0,
    null,
    null,
    null,
    null,
    null
) {
    override lateinit var code: String
    override lateinit var adRequestType: AdRequestType
    /**
     * Seven properties here are lateinit (code, adRequestType, placement, pageUrl, mode, pageType,
     * priority); reading any of them before assignment throws, and equals, hashCode and toString
     * read all seven.
     */
    lateinit var placement: String
        private set
    /**
     * Starts at 0 and, with a private setter, can be changed only from inside the class.
     */
    var placementType = 0
        private set
    lateinit var pageUrl: String
        private set
    lateinit var mode: String
        private set
    lateinit var pageType: String
        private set
    var adHeight: Int? = null
        private set
    /**
     * Private with no getter, so darkMode shows outside the class only through equals, hashCode
     * and toString.
     */
    private var darkMode: Boolean? = null
    override lateinit var priority: Priority
    override var refreshTime: Long = 0
    override var adSlotType: AdSlotType? = null
    override var timeout: Long? = null
    override var nextRefreshModel: AdModel? = null
    var propertyMap: Map<String, Any?>? = null
    var testDeviceId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaboolaAdRequest) return false
        if (code != other.code) return false
        if (adRequestType != other.adRequestType) return false
        if (placement != other.placement) return false
        if (placementType != other.placementType) return false
        if (pageUrl != other.pageUrl) return false
        if (mode != other.mode) return false
        if (pageType != other.pageType) return false
        if (adHeight != other.adHeight) return false
        if (darkMode != other.darkMode) return false
        if (priority != other.priority) return false
        if (refreshTime != other.refreshTime) return false
        if (adSlotType != other.adSlotType) return false
        if (timeout != other.timeout) return false
        if (nextRefreshModel != other.nextRefreshModel) return false
        if (propertyMap != other.propertyMap) return false
        if (testDeviceId != other.testDeviceId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + adRequestType.hashCode()
        result = 31 * result + placement.hashCode()
        // An Int is its own hash, so placementType is added directly; a running result of 10 and a
        // placementType of 2 give 31*10+2=312.
        result = 31 * result + placementType
        result = 31 * result + pageUrl.hashCode()
        result = 31 * result + mode.hashCode()
        result = 31 * result + pageType.hashCode()
        // Nullable fields contribute 0 when null, so a null field and a value whose hash is 0 fold
        // the same way.
        result = 31 * result + (adHeight?.hashCode() ?: 0)
        result = 31 * result + (darkMode?.hashCode() ?: 0)
        result = 31 * result + priority.hashCode()
        result = 31 * result + refreshTime.hashCode()
        result = 31 * result + (adSlotType?.hashCode() ?: 0)
        result = 31 * result + (timeout?.hashCode() ?: 0)
        result = 31 * result + (nextRefreshModel?.hashCode() ?: 0)
        result = 31 * result + (propertyMap?.hashCode() ?: 0)
        result = 31 * result + (testDeviceId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TaboolaAdRequest(code=$code, adRequestType=$adRequestType, placement=$placement, placementType=$placementType, pageUrl=$pageUrl, mode=$mode, pageType=$pageType, adHeight=$adHeight, darkMode=$darkMode, priority=$priority, refreshTime=$refreshTime, adSlotType=$adSlotType, timeout=$timeout, nextRefreshModel=$nextRefreshModel, propertyMap=$propertyMap, testDeviceId=$testDeviceId)"
    }
}
