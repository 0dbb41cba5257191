/*
 * Start functions that pass an intercepted continuation and Result.success(Unit) to j_2.b. If that
 * call throws, the error goes to a completion continuation and is then rethrown to the caller.
 */
package kotlinx.coroutines.bridge

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.j_2

// Hands the failure to the completion, then rethrows it.
private fun resumeWithException(completion: Continuation<*>, e: Throwable) {
    completion.resumeWithException(e)
    throw e

}

/**
 * The receiver itself is the continuation that gets intercepted; fatalCompletion only ever
 * receives errors.
 */
fun Continuation<Unit>.startCoroutineCancellable(fatalCompletion: Continuation<*>) =
    try {
        j_2.b(intercepted(), Result.success(Unit), null)
    } catch (e: Throwable) {
        resumeWithException(fatalCompletion, e)
    }

fun <R, T> (suspend R.() -> T).startCoroutineCancellableOn(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) =
    try {
        // The coroutine is built from the block, receiver and completion without interception and
        // then intercepted; onCancellation is passed on unchanged.
        j_2.b(createCoroutineUnintercepted(receiver, completion).intercepted(), Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        resumeWithException(completion, e)
    }
