/*
 * Holds the click action, its link and data, optional custom HTML parameters and the campaign
 * metadata for an in-app notification click. Equality and hashing use all five fields, and
 * toString prints each of them.
 */
package inapp

class ClickData(
    var clickAction: String? = null,
    var clickActionLink: String? = null,
    var clickActionData: String? = null,
    var customHtmlParams: MutableMap<String?, out Any>? = null,
    var inappNotificationMetaData: MetaData? = null
) {
    /**
     * Two instances are equal only when all five fields match. The map is compared by its
     * contents, and the metadata is compared with MetaData's field-by-field equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClickData) return false

        if (this.clickAction != other.clickAction) return false
        if (this.clickActionLink != other.clickActionLink) return false
        if (this.clickActionData != other.clickActionData) return false
        if (this.customHtmlParams != other.customHtmlParams) return false
        if (this.inappNotificationMetaData != other.inappNotificationMetaData) return false

        return true
    }

    /**
     * Combines the same five fields with a multiplier of 31, and a null field counts as 0, so
     * equal instances get equal hashes. Every field is a var, so changing one alters the hash.
     */
    override fun hashCode(): Int {
        var result = clickAction?.hashCode() ?: 0
        result = 31 * result + (clickActionLink?.hashCode() ?: 0)
        result = 31 * result + (clickActionData?.hashCode() ?: 0)
        result = 31 * result + (customHtmlParams?.hashCode() ?: 0)
        result = 31 * result + (inappNotificationMetaData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GrxInappNotificationClickData(clickAction=" + this.clickAction +
                ", clickActionLink=" + this.clickActionLink +
                ", clickActionData=" + this.clickActionData +
                ", customHtmlParams=" + this.customHtmlParams +
                ", inappNotificationMetaData=" + this.inappNotificationMetaData + ")"
    }
}
