package com.sybezo.adsdk.core.gateway

import adresponse.AdResponseSupplier
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

/**
 * The supplier's get() runs inside a lambda, so nothing is read when this function is called.
 */
fun <T> Observable<T>.fallbackOnTimeout(
    timeout: Long,
    unit: TimeUnit,
    item: AdResponseSupplier<T>,
    scheduler: Scheduler
): Observable<T> {
    val timer = Observable.just(1)
        .delay(timeout, unit)
        .observeOn(scheduler)

    // When the first indicator fires the supplied item is emitted; later items get one that never emits.
    return this.timeout(
        timer,
        { _: T -> Observable.never<T>() },
        Observable.fromCallable { item.get() }
    )

}
