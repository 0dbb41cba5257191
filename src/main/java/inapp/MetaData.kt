/*
 * Holds the campaign id, type and name and the notification title used to describe an in-app
 * notification. It gives value equality over all four fields with a matching hash.
 */
package inapp

class MetaData(
    var campaignId: String? = null,
    var campaignType: String? = null,
    var campaignName: String? = null,
    var inappNotificationTitle: String? = null
) {
    /**
     * Equal only when all four strings match, with null equal to null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetaData) return false

        if (this.campaignId != other.campaignId) return false
        if (this.campaignType != other.campaignType) return false
        if (this.campaignName != other.campaignName) return false
        if (this.inappNotificationTitle != other.inappNotificationTitle) return false

        return true
    }

    /**
     * Each field's hash is multiplied by 31 for every later field, with null counting as 0. If
     * only campaignType has hash h, the result is h, then 31h, then 961h.
     */
    override fun hashCode(): Int {
        var result = campaignId?.hashCode() ?: 0
        result = 31 * result + (campaignType?.hashCode() ?: 0)
        result = 31 * result + (campaignName?.hashCode() ?: 0)
        result = 31 * result + (inappNotificationTitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GrxInappNotificationMetaData(campaignId=" + this.campaignId +
                ", campaignType=" + this.campaignType +
                ", campaignName=" + this.campaignName +
                ", inappNotificationTitle=" + this.inappNotificationTitle + ")"
    }
}
