/*
 * Pairs a sampled position with its millisecond timestamp for VelocityTracker's ring buffer.
 */
package motion.velocity

import w.f_2

internal data class PointAtTime(val point: f_2, val time: Long)
