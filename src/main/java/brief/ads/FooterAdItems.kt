package brief.ads

import brief.footerad.FooterAdItem

/**
 * The footer ads of one brief item, in the order they are shown; empty when the item has none.
 */
data class FooterAdItems(val items: Array<FooterAdItem>) {

    override fun equals(other: Any?): Boolean =
        other is FooterAdItems && items.contentEquals(other.items)

    override fun hashCode(): Int = items.contentHashCode()
}
