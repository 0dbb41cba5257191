package style

import unit.TextUnit
import unit.sp

/**
 * Represents textIndent attributes for a paragraph.
 *
 * @param firstLine An indentation of the first line.
 * @param restLine An indentation of the rest lines.
 */
class TextIndent(
    val firstLine: TextUnit = 0.sp,
    val restLine: TextUnit = 0.sp
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is TextIndent) return false
        if (firstLine != other.firstLine) return false
        if (restLine != other.restLine) return false
        return true
    }

    /**
     * Uses the same two fields as equals, as 31 * h(firstLine) + h(restLine).
     */
    override fun hashCode(): Int {
        var result = firstLine.hashCode()
        result = 31 * result + restLine.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextIndent(firstLine=$firstLine, restLine=$restLine)"
    }

    companion object {
        /**
         * Indents no line: both values are 0.sp.
         */
        val Default = TextIndent()
    }
}
