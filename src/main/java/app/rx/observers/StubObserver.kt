package app.rx.observers

import io.reactivex.observers.b_2

/**
 * Stub, not implemented observer.
 */
abstract class StubObserver<T> : b_2<T>() {
    override fun onComplete() {
        TODO("not implemented")
    }

    override fun onError(e: Throwable) {
        TODO("not implemented")
    }
}
