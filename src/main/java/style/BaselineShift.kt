package style

/**
 * Any Float is accepted, not only the three named shifts.
 */
inline class BaselineShift(
    @Suppress("unused") private val value: Float
) {
    /**
     * The shift as a multiple of the font size.
     */
    val multiplier: Float get() = value

    companion object {
        /** Superscript baseline shift, a shift of 0.5f times the font size. */
        val Superscript = BaselineShift(0.5f)

        /** Subscript baseline shift, a shift of -0.5f times the font size. */
        val Subscript = BaselineShift(-0.5f)

        /** No baseline shift. */
        val None = BaselineShift(0f)
    }

    /**
     * Prints the raw multiplier, e.g. Superscript gives "BaselineShift(multiplier=0.5)".
     */
    override fun toString(): String {
        return "BaselineShift(multiplier=$value)"
    }
}
