package app.ads.core

import ads.ItemSupplier
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

fun <T> Observable<T>.withTimeout(timeout: Long?, unit: TimeUnit, fallback: ItemSupplier<T>, scheduler: Scheduler): Observable<T> {
    val timeOutObservable = if (timeout == null) this else {
        this.timeout(Observable.just(1).delay(timeout, unit).observeOn(scheduler).map {
            fallback.get()
        }, {
            Observable.never<T>()
        })
    }
    return timeOutObservable
}
