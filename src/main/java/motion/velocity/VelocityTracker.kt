/*
 * Estimates pointer velocity from timestamped positions kept in a 20-slot ring buffer. addPosition
 * advances index before writing, so index names the newest sample. velocity walks backward from
 * it, keeping samples under 100 ms older than the newest with no gap above 40 ms. Those samples go
 * to fitPolynomial for x and y.
 */
package motion.velocity

import H.t_2
import kotlin.math.abs
import w.f_2
import w.g_2

/**
 * A sample more than this many milliseconds older than the newest ends the backward walk.
 */
private val HistorySizeMillis = 100.0f

/**
 * A gap larger than this between neighbouring samples also ends the walk.
 */
private val HorizonMillis = 40.0f

private const val HistorySize = 20

class VelocityTracker {
    private val samples: Array<PointAtTime?> = Array(HistorySize) { null }
    private var index: Int = 0


    private fun estimateVelocity(): VelocityEstimate {
        val x = mutableListOf<Float>()
        val y = mutableListOf<Float>()
        val w = mutableListOf<Float>()
        var m = index
        // index starts at 0 but the first write goes to slot 1, so null here means nothing has
        // been added.
        val newestSample = samples[m] ?: return VelocityEstimate.ZERO

        var oldestSample: PointAtTime = newestSample
        var count = 0

        // Walk back through the ring buffer until a sample is too old or follows a long pause.
        while (true) {
            val sample = samples[m] ?: break
            val age = (newestSample.time - sample.time).toFloat()
            // oldestSample is the previously accepted sample, so samples at 100, 90 and 40 ms stop
            // at 40, because 90 − 40 = 50 > 40.
            val delta = abs(sample.time - oldestSample.time).toFloat()

            if ((age > HistorySizeMillis) || (delta > HorizonMillis)) {
                break
            }
            val position = sample.point
            x.add(position.l())
            y.add(position.m())
            // Negative age places the newest sample at time 0; one 30 ms older gets -30.
            w.add(-age)

            // Steps back one slot with wrap-around: from 0 it goes to 20, then 19.
            m = if (m == 0) HistorySize else m
            m--
            oldestSample = sample
            ++count
            if (count >= HistorySize) {
                break
            }
        }
        // Fewer than three samples skip fitting; the result keeps ZERO's velocity, with duration
        // and offset still covering the samples seen.
        if (count >= 3) {
            return try {
                val xFit = fitPolynomial(w, x, 2)
                val yFit = fitPolynomial(w, y, 2)
                // Time is in milliseconds, so multiplying by 1000 gives a per-second value.
                g_2.a(
                    xFit.coefficients[1] * 1000,
                    yFit.coefficients[1] * 1000
                ).let {
                    VelocityEstimate(
                        pixelsPerSecond = it,
                        confidence = xFit.confidence * yFit.confidence,
                        durationMillis = newestSample.time - oldestSample.time,
                        offset = newestSample.point.o(oldestSample.point)
                    )
                }
            } catch (e: IllegalArgumentException) {
                // An IllegalArgumentException from fitting yields ZERO instead of propagating.
                VelocityEstimate.ZERO
            }
        }
        return VelocityEstimate(
            pixelsPerSecond = f_2.b.c(),
            confidence = 1f,
            durationMillis = newestSample.time - oldestSample.time,
            offset = newestSample.point.o(oldestSample.point)
        )
    }

    fun addPosition(timeMillis: Long, position: f_2) {
        // With 20 slots, the 21st call overwrites slot 1, which holds the first sample.
        index = (index + 1) % HistorySize
        samples[index] = PointAtTime(position, timeMillis)
    }

    /**
     * Recomputes the estimate on every read.
     */
    val velocity
        get() = estimateVelocity().pixelsPerSecond.let { velocity ->
            t_2.a(velocity.l(), velocity.m())
        }
}
