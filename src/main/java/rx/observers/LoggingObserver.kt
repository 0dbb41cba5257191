package rx.observers

import io.reactivex.observers.b_2

abstract class LoggingObserver<T> : b_2<T>() {
    /**
     * Completion does nothing here.
     */
    override fun onComplete() {

    }

    /**
     * Errors are only printed, never rethrown.
     */
    override fun onError(t: Throwable) {
        t.printStackTrace()
    }
}
