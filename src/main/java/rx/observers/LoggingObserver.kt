/*
 * Base observer that ignores completion and prints the stack trace of errors, so subclasses need
 * to supply only onNext.
 */
package rx.observers

import io.reactivex.observers.DisposableObserver

abstract class LoggingObserver<T> : DisposableObserver<T>() {
    override fun onComplete() {

    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
    }
}
