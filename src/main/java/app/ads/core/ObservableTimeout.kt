package app.ads.core

import ads.ItemSupplier
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

fun <T> Observable<T>.withTimeout(timeout: Long?, unit: TimeUnit, fallback: ItemSupplier<T>, scheduler: Scheduler): Observable<T> {
    val timeOutObservable = if (timeout == null) this else {
        // The supplied item answers in place of a first item that does not come in time.
        this.timeout(Observable.just(1).delay(timeout, unit).observeOn(scheduler), {
            Observable.never<T>()
        }, Observable.fromCallable { fallback.get() })
    }
    return timeOutObservable
}
