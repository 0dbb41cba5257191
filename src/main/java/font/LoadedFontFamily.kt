/*
 * Wraps a Typeface as a font family that passes loaded = false to its base; equality and hash
 * depend only on the typeface.
 */
package font

class LoadedFontFamily(
    val typeface: Typeface
) : FontFamily(loaded = false) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadedFontFamily) return false

        if (typeface != other.typeface) return false

        return true
    }

    override fun hashCode(): Int {
        return typeface.hashCode()
    }

    override fun toString(): String {
        return "LoadedFontFamily(typeface=$typeface)"
    }
}
