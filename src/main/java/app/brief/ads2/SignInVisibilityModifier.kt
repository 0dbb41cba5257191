/*
 * Relays sign-in visibility for a prime item through a PublishSubject, so only subscribers present
 * at the call receive the value; nothing is replayed.
 */
package app.brief.ads2

import app.brief.item.PrimeItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SignInVisibilityModifier : ItemState<PrimeItem>() {
    private val signInVisibilityModifier: PublishSubject<Boolean> = PublishSubject.create()
    val signInVisibilityObservable: Observable<Boolean> = signInVisibilityModifier

    fun publishSignInVisibility(isVisible: Boolean) {
        signInVisibilityModifier.onNext(isVisible)
    }
}
