/*
 * Runs suspend blocks directly on the calling thread. startCoroutineUndispatched resumes its
 * completion itself when the block returns or throws without suspending. The two y_2 extensions
 * call the block with the y_2 as continuation. They return COROUTINE_SUSPENDED, return the final
 * value, or throw the failure after passing the raw result through E0. A block that is a
 * BaseContinuationImpl is invoked as a two-argument function; any other block goes through a_2.d.
 */
package kotlinx.coroutines.bridge

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.f_2
import kotlinx.coroutines.A0_2
import kotlinx.coroutines.A_2
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ThreadContextKt
import kotlinx.coroutines.internal.y_2

// Runs the block on the current thread, inside the completion's context, until it first suspends.
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R, completion: Continuation<T>
) {
    val probed = f_2.a(completion)
    val value = try {
        val context = completion.context
        // The value from ThreadContextKt.c is handed back to ThreadContextKt.a in the finally
        // block, so that call runs whether the block returns, suspends or throws.
        val oldValue = ThreadContextKt.c(context, null)
        try {
            if (this is BaseContinuationImpl) (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, probed)
            else kotlin.coroutines.intrinsics.a_2.d(this, receiver, probed)
        } finally {
            ThreadContextKt.a(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw from the block is delivered to probed as a failure and is not rethrown to the
        // caller.
        probed.resumeWith(Result.failure(e))
        return
    }
    // When the block suspended, nothing is resumed here; otherwise its returned value completes
    // probed.
    if (value !== COROUTINE_SUSPENDED) {
        probed.resumeWith(Result.success(value as T))
    }
}

@Suppress("UNCHECKED_CAST")
fun <T, R> y_2<T>.withContextUndispatched(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val value = try {
        if (block is BaseContinuationImpl) (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
        else kotlin.coroutines.intrinsics.a_2.d(block, receiver, this)
    } catch (e: Throwable) {
        // A throw is wrapped in A_2, so it follows the same path as a returned result.
        A_2(e)
    }
    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = E0(value)
    return when {
        state === A0_2.b -> COROUTINE_SUSPENDED
        // A failed state rethrows the cause held in its field a.
        state is A_2 -> throw state.a
        else -> A0_2.h(state)
    }
}

// Like withContextUndispatched, but a timeout of this very coroutine hands back the block's own result.
@Suppress("UNCHECKED_CAST")
fun <T, R> y_2<T>.withTimeoutUndispatched(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val value = try {
        if (block is BaseContinuationImpl) (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
        else kotlin.coroutines.intrinsics.a_2.d(block, receiver, this)
    } catch (e: Throwable) {
        A_2(e)
    }
    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = E0(value)
    if (state === A0_2.b) return COROUTINE_SUSPENDED
    if (state is A_2) {
        val cause = state.a
        // Only a TimeoutCancellationException whose coroutine is this same y_2 counts as its own
        // timeout; any other cause is rethrown.
        if (cause is TimeoutCancellationException && cause.coroutine === this) {
            // For its own timeout, the raw block value is used: a wrapped throw is rethrown and
            // any other value is returned as is.
            if (value is A_2) throw value.a
            return value
        } else {
            throw cause
        }
    }
    return A0_2.h(state)
}
