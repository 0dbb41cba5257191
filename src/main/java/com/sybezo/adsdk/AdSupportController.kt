/*
 * Holds one ad-support state in a BehaviorSubject seeded with ENABLED. isEnabled and isWaiting
 * read its current value, and observeState passes each state change on as the controller itself.
 */
package com.sybezo.adsdk

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Holds the current [AdsConfig.AdSupportState] and tells whether ads are enabled.
 */
class AdSupportController {

    private val stateSubject = BehaviorSubject
        .createDefault(AdsConfig.AdSupportState.ENABLED)

    val isEnabled: Boolean
        get() = stateSubject.value == AdsConfig.AdSupportState.ENABLED

    val isWaiting: Boolean
        get() = stateSubject.value == AdsConfig.AdSupportState.WAITING

    fun observeState(): Observable<AdSupportController> {
        // Subscribers get this controller rather than the enum and then query its flags; the
        // BehaviorSubject replays the current state at once on the main thread.
        return stateSubject.map { this }
            .observeOn(AndroidSchedulers.mainThread())
    }

    class AdSupportToken
}
