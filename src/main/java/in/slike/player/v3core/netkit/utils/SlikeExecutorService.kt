package `in`.slike.player.v3core.netkit.utils

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Process-wide singleton, so every caller shares the same 14 threads and long tasks reduce
 * capacity for all.
 */
object SlikeExecutorService {

    // Create a ScheduledExecutorService with a fixed number of threads (14)
    private var executorService: ScheduledExecutorService = Executors.newScheduledThreadPool(14, CustomThreadFactory())

    // Execute a task immediately
    fun execute(runnable: Runnable) {
        executorService.submit {
            try {
                runnable.run()
            } catch (t: Throwable) {
                val thread = Thread.currentThread()
                thread.uncaughtExceptionHandler.uncaughtException(thread, t)
            }
        }
    }

    // Run a task repeatedly at a fixed rate (delay and interval in milliseconds)
    fun scheduleAt(runnable: Runnable, delay: Long, repeatInterval: Long): ScheduledFuture<*> {
        // Runs are timed from the first start, not from each run's end; cancel through the
        // returned future.
        return executorService.scheduleAtFixedRate(runnable, delay, repeatInterval, TimeUnit.MILLISECONDS)
    }

    // Shutdown the executor service
    fun shutdown() {
        // The field is never reassigned, so later execute or scheduleAt calls are rejected.
        executorService.shutdown()
    }
}
