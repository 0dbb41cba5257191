/*
 * Runs Runnables on a Context's main thread, either at once or after a delay. Each call builds a
 * fresh Handler on the main Looper.
 */
package app.threading

import android.content.Context
import android.os.Handler

class MainThreadPoster {

    companion object {
        fun post(context: Context, runnable: Runnable) {
            val handler = Handler(context.mainLooper)
            handler.post(runnable)
        }

        fun postDelayed(context: Context, delay: Long, runnable: Runnable) {
            val handler = Handler(context.mainLooper)
            // Handler.postDelayed takes the delay in milliseconds, counted from this call.
            handler.postDelayed(runnable, delay)
        }
    }

}
