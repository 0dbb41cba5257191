/*
 * Keeps fixed ten-second connect, read and write timeouts that callers can read but not set, and
 * turns a retry counter into a delay in milliseconds.
 */
package app.retry

import kotlin.math.abs
import kotlin.math.pow

class BackoffPolicy {

        private val maxRetries = 10


        /**
         * Delay is smallest at retryCounter 2 (1000 ms); counters 0 and 4 both give 4000 ms, and 5
         * gives 8000 ms.
         */
        private var baseExponent = 2

        var connectTimeoutMillis = 10 * 1000L
            private set

        var readTimeoutMillis = 10 * 1000L
            private set

        var writeTimeoutMillis = 10 * 1000L
            private set

        /**
         * Delay of 2^|retryCounter - baseExponent| seconds, in milliseconds.
         */
        fun computeDelay(retryCounter: Int) = 2.0.pow(
            abs(retryCounter - baseExponent).toDouble()
        ).toLong() * 1000



}
