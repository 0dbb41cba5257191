/*
 * Describes a font by resource id plus weight and style, comparing and hashing all three so that
 * equal descriptors behave as equal map keys.
 */
package font

class ResourceFont(
    val resId: Int,
    override val weight: FontWeight,
    override val style: FontStyle,
) : FontDescriptor {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceFont) return false

        if (resId != other.resId) return false
        if (weight != other.weight) return false
        if (style != other.style) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the raw resId, then folds in weight and then style with the 31 multiplier.
        var result = resId
        result = 31 * result + weight.hashCode()
        result = 31 * result + style.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResourceFont(resId=$resId, weight=$weight, style=$style)"
    }
}
