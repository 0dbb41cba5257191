package com.sybezo.adsdk.core.gateway

import adresponse.AdResponseSupplier
import xc.l_2
import xc.q_2
import java.util.concurrent.TimeUnit

/**
 * The supplier's get() runs inside a lambda, so nothing is read when this function is called.
 */
fun <T> l_2<T>.fallbackOnTimeout(
    timeout: Long,
    unit: TimeUnit,
    item: AdResponseSupplier<T>,
    scheduler: q_2
): l_2<T> {
    val timer = l_2.E(1)
        .j(timeout, unit)
        .J(scheduler)

    // The first indicator maps to the supplied item; later items get one that never emits.
    return this.d0(
        timer.F { item.get() }
    ) {
        l_2.I<T>()
    }

}
