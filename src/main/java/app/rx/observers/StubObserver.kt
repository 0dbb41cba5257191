/*
 * Abstract RxJava DisposableObserver whose subclasses supply onNext; completion and error handling
 * are fixed here.
 */
package app.rx.observers

import io.reactivex.observers.DisposableObserver

/**
 * Stub, not implemented observer.
 */
abstract class StubObserver<T> : DisposableObserver<T>() {
    override fun onComplete() {
        TODO("not implemented")
    }

    override fun onError(e: Throwable) {
        TODO("not implemented")
    }
}
