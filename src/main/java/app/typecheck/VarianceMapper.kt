/*
 * Converts the reflection library's Variance into TypeVariance, one constant each.
 */
@file:JvmName("VarianceMapper")
package app.typecheck

import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance

/**
 * With no else branch, a new Variance constant stops compilation here.
 */
fun Variance.toTypeVariance(): TypeVariance = when (this) {
    Variance.INVARIANT -> TypeVariance.INV
    Variance.IN_VARIANCE -> TypeVariance.IN
    Variance.OUT_VARIANCE -> TypeVariance.OUT
}
