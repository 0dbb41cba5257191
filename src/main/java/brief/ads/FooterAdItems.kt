package brief.ads

import adinfo.AdInfo

/**
 * The footer ads of one brief item, in the order they are shown; empty when the item has none.
 */
data class FooterAdItems(val items: Array<AdInfo>) {

    override fun equals(other: Any?): Boolean =
        other is FooterAdItems && items.contentEquals(other.items)

    override fun hashCode(): Int = items.contentHashCode()
}
