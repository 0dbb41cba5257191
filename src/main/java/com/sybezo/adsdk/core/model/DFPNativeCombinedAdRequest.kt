/*
 * Mutable request description for a combined native DFP ad, created through a no-argument
 * protected constructor and filled in afterwards. The superclass receives fixed constructor
 * values, while this class overrides code, adRequestType, priority, refreshTime, adSlotType,
 * timeout and nextRefreshModel with its own fields, so reads go to these. Hand-written equals,
 * hashCode and toString cover the same eighteen fields, so equal instances hash alike.
 */
package com.sybezo.adsdk.core.model

class DFPNativeCombinedAdRequest protected constructor() : AdModel(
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
    /**
     * Being lateinit, code, adRequestType and priority throw UninitializedPropertyAccessException
     * if read before assignment; equals, hashCode and toString read all three, so they fail on an
     * instance where any of them is still unset.
     */
    override lateinit var code: String
    override lateinit var adRequestType: AdRequestType
    /**
     * Public getter with private setter: outside code can read the size list but cannot replace
     * it, though the ArrayList itself stays mutable.
     */
    var adSizes: ArrayList<Size>? = null
        private set
    var contentUrl: String? = null
        private set
    var adKeyword: String? = null
        private set
    private var location: Any? = null
    private var manualImpressionEnabled: Boolean? = null
    var fluidAd: Boolean? = null
        private set
    private var ppId: String? = null
    private var activityContext: Any? = null
    var collapsibleAd: Boolean? = null
        private set
    override lateinit var priority: Priority
    override var refreshTime = 0L
    override var adSlotType: AdSlotType? = null
    override var timeout: Long? = null
    override var nextRefreshModel: AdModel? = null
    var propertyMap: Map<String, Any?>? = null
    var testDeviceId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The smart cast after the is check lets the private fields of other, such as location and
        // ppId, be compared directly.
        if (other !is DFPNativeCombinedAdRequest) return false
        if (code != other.code) return false
        if (adRequestType != other.adRequestType) return false
        if (adSizes != other.adSizes) return false
        if (contentUrl != other.contentUrl) return false
        if (adKeyword != other.adKeyword) return false
        if (location != other.location) return false
        if (manualImpressionEnabled != other.manualImpressionEnabled) return false
        if (fluidAd != other.fluidAd) return false
        if (ppId != other.ppId) return false
        if (activityContext != other.activityContext) return false
        if (collapsibleAd != other.collapsibleAd) return false
        if (priority != other.priority) return false
        if (refreshTime != other.refreshTime) return false
        if (adSlotType != other.adSlotType) return false
        if (timeout != other.timeout) return false
        // Compares the chained model through its own equals, so equality recurses along the
        // nextRefreshModel chain.
        if (nextRefreshModel != other.nextRefreshModel) return false
        if (propertyMap != other.propertyMap) return false
        if (testDeviceId != other.testDeviceId) return false
        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier fold: for two fields with hashes 5 and 7 the result is
        // 31*5+7=162; null fields add 0, and Int overflow wraps silently.
        var result = code.hashCode()
        result = 31 * result + adRequestType.hashCode()
        result = 31 * result + (adSizes?.hashCode() ?: 0)
        result = 31 * result + (contentUrl?.hashCode() ?: 0)
        result = 31 * result + (adKeyword?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (manualImpressionEnabled?.hashCode() ?: 0)
        result = 31 * result + (fluidAd?.hashCode() ?: 0)
        result = 31 * result + (ppId?.hashCode() ?: 0)
        result = 31 * result + (activityContext?.hashCode() ?: 0)
        result = 31 * result + (collapsibleAd?.hashCode() ?: 0)
        result = 31 * result + priority.hashCode()
        // Long.hashCode xors the high and low 32 bits, so a refreshTime of 60L contributes 60.
        result = 31 * result + refreshTime.hashCode()
        result = 31 * result + (adSlotType?.hashCode() ?: 0)
        result = 31 * result + (timeout?.hashCode() ?: 0)
        result = 31 * result + (nextRefreshModel?.hashCode() ?: 0)
        result = 31 * result + (propertyMap?.hashCode() ?: 0)
        result = 31 * result + (testDeviceId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Includes the private fields such as location, ppId and activityContext, so the text
        // shows their values too.
        return "DFPNativeCombinedAdRequest(code=$code, adRequestType=$adRequestType, adSizes=$adSizes, contentUrl=$contentUrl, adKeyword=$adKeyword, location=$location, manualImpressionEnabled=$manualImpressionEnabled, fluidAd=$fluidAd, ppId=$ppId, activityContext=$activityContext, collapsibleAd=$collapsibleAd, priority=$priority, refreshTime=$refreshTime, adSlotType=$adSlotType, timeout=$timeout, nextRefreshModel=$nextRefreshModel, propertyMap=$propertyMap, testDeviceId=$testDeviceId)"
    }
}
