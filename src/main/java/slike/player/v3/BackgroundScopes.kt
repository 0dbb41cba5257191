/*
 * Holds coroutine scopes for background work. One runs on the default dispatcher under a
 * supervisor job; the other two come from newScope.
 */
package slike.player.v3

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

object BackgroundScopes {

    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val pool1Scope = newScope(2)
    private val pool2Scope = newScope(2)

    private fun evaluate(exec: () -> Int): Int = exec()

    /**
     * Each call creates a new fixed pool with the given number of threads and wraps it as the
     * dispatcher of a fresh scope.
     */
    fun newScope(threads: Int): CoroutineScope =
        CoroutineScope(
            Executors.newFixedThreadPool(threads)
                .asCoroutineDispatcher()
        )

    interface ResultCallback{
        fun onResult(result:Int)
    }
}
