package style

inline class TextAlign(
    @Suppress("unused") private val value: Int
) {
    /**
     * Codes 1 to 6 must stay distinct, since toString picks the first matching branch.
     */
    companion object {
        /** Align the text on the left edge of the container. */
        val Left = TextAlign(1)

        /** Align the text on the right edge of the container. */
        val Right = TextAlign(2)

        /** Align the text in the center of the container. */
        val Center = TextAlign(3)

        /** Stretch lines of text to fill the width of the container. */
        val Justify = TextAlign(4)

        /** Align the text on the leading edge of the container. */
        val Start = TextAlign(5)

        /** Align the text on the trailing edge of the container. */
        val End = TextAlign(6)
    }

    /**
     * Any code outside 1..6, e.g. TextAlign(7), prints "Invalid"; the constructor accepts any Int.
     */
    override fun toString(): String =
        when (value) {
            Left.value -> "Left"
            Right.value -> "Right"
            Center.value -> "Center"
            Justify.value -> "Justify"
            Start.value -> "Start"
            End.value -> "End"
            else -> "Invalid"
        }
}
