package motion.velocity

/** A polynomial of best fit with its [confidence]. */
data class PolynomialFit(val coefficients: List<Float>, val confidence: Float)
