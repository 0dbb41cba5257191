/*
 * Result of one velocity estimate; ZERO is returned when there are no samples or fitting fails.
 */
package motion.velocity

import w.f_2

internal data class VelocityEstimate(
    val pixelsPerSecond: f_2,
    val confidence: Float,
    val durationMillis: Long,
    val offset: f_2
) {

    companion object {
        val ZERO = VelocityEstimate(f_2.b.c(), 1f, 0L, f_2.b.c())
    }
}
