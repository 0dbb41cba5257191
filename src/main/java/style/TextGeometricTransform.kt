package style

/**
 * Provides geometric transform for a text.
 *
 * @param scaleX The horizontal scaling factor for a text. If you want natural scale, use 1.0.
 * @param skewX The horizontal skewing factor for a text. If you want natural skewing, use 0.0.
 */
data class TextGeometricTransform(
    val scaleX: Float = 1.0f,
    val skewX: Float = 0.0f
) {
    // Compares the factors with plain float equality.
    override fun equals(other: Any?): Boolean {
        // Identity is checked first, so an instance equals itself even with a NaN factor.
        if (this === other) return true
        if (other !is TextGeometricTransform) return false
        return scaleX == other.scaleX && skewX == other.skewX
    }

    override fun hashCode(): Int {
        // Adding positive zero turns negative zero into positive zero, so hashing matches equals.
        return 31 * (scaleX + 0.0f).hashCode() + (skewX + 0.0f).hashCode()
    }

    companion object {
        /**
         * Scale 1 and skew 0 leave the text unchanged.
         */
        val Default = TextGeometricTransform()
    }
}
