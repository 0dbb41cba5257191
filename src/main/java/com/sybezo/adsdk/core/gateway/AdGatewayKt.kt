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

    // The first indicator maps to the supplied item; later items get one that never emits.
    return this.timeout(
        timer.map { item.get() }
    ) {
        Observable.never<T>()
    }

}
