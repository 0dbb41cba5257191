/*
 * Lets a Disposable register itself with a CompositeDisposable, so disposing the container also
 * disposes it.
 */
package ads.cursor

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Disposable.attach(container: CompositeDisposable) {
    attachInternal(container)
}

private fun Disposable.attachInternal(container: CompositeDisposable) { container.add(this) }
