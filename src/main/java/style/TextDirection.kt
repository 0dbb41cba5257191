package style

/**
 * Represents text direction.
 */
inline class TextDirection(
    @Suppress("unused") private val value: Int
) {
    /**
     * Keep codes unique; a duplicate would make toString report the earlier name.
     */
    companion object {
        /** Left-to-right text direction. */
        val Ltr = TextDirection(1)

        /** Right-to-left text direction. */
        val Rtl = TextDirection(2)

        /** Content-based text direction heuristic. */
        val Content = TextDirection(3)

        /** Content-based heuristic, falling back to Ltr. */
        val ContentOrLtr = TextDirection(4)

        /** Content-based heuristic, falling back to Rtl. */
        val ContentOrRtl = TextDirection(5)
    }

    /**
     * Any code outside 1..5 prints "Invalid"; the constructor itself accepts any Int.
     */
    override fun toString(): String =
        when (value) {
            Ltr.value -> "Ltr"
            Rtl.value -> "Rtl"
            Content.value -> "Content"
            ContentOrLtr.value -> "ContentOrLtr"
            ContentOrRtl.value -> "ContentOrRtl"
            else -> "Invalid"
        }
}
