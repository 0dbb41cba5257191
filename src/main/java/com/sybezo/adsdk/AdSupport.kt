/*
 * Holds the ad support state in a BehaviorSubject that starts ENABLED, and exposes synchronous
 * state checks and a change stream delivered on the main thread.
 */
package com.sybezo.adsdk

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

class AdSupport {
    private val stateSubject = BehaviorSubject.createDefault(AdsConfig.AdSupportState.ENABLED)

    /**
     * Ad support state is enabled
     */
    fun isEnabled() : Boolean {
        return stateSubject.value == AdsConfig.AdSupportState.ENABLED
    }

    /**
     * Ad support state is still waiting
     */
    fun isWaiting() : Boolean {
        return stateSubject.value == AdsConfig.AdSupportState.WAITING
    }

    internal fun observeSupportChanges(): Observable<AdSupport> {

        // Emits this object rather than the state, once on subscribe with the current value and
        // again on each change.
        return stateSubject.map { this }.observeOn(AndroidSchedulers.mainThread())
    }
}
