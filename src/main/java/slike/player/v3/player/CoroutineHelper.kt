/*
 * Each method launches a coroutine in a new scope on the main dispatcher and calls the runnable
 * after a wait. The first two count through loops before running it, and the last two suspend for
 * 1000 ms first.
 */
package slike.player.v3.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CoroutineHelper {

    fun executeOnMain(runnable: Runnable) {
        CoroutineScope(Dispatchers.Main).launch {
            // Four passes each count k from 0 up to Int.MAX_VALUE before the runnable runs.
            for (i in 0..3) {
                var k = 0
                while (k != Int.MAX_VALUE) {
                    k++
                }
            }
            runnable.run()
        }
    }

    fun executeOnMain2(runnable: Runnable) {
        CoroutineScope(Dispatchers.Main).launch {
            for (i in 0 until 1073741824) {
            }
            runnable.run()
        }
    }

    fun executeOnMain3(runnable: Runnable) {
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            runnable.run()
        }
    }

    fun executeOnMain4(runnable: Runnable) {
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            runnable.run()
        }
    }
}
