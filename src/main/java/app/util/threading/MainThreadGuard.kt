/*
 * Returns true when called on the Android main looper. On any other thread it calls onSubscribe
 * and then onError on the observer with an IllegalStateException naming the current thread, and
 * returns false.
 */
package app.util.threading

import android.os.Looper
import b8.p_2
import io.reactivex.disposables.Disposables

fun checkMainThread(observer: p_2<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(Disposables.b())
        observer.onError(
            IllegalStateException(
                "Expected to be called on the main thread but was " + Thread.currentThread().name
            )
        )
        return false
    }
    return true
}
