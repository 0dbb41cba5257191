package com.sybezo.adsdk

import b8.l_2
import e8.a_2
import io.reactivex.subjects.BehaviorSubject

/**
 * Holds the current [AdsConfig.AdSupportState] and tells whether ads are enabled.
 */
class AdSupportController {

    /**
     * Starts ENABLED, so isEnabled is true and isWaiting is false until a new state is pushed.
     */
    private val stateSubject = BehaviorSubject
        .createDefault(AdsConfig.AdSupportState.ENABLED)

    val isEnabled: Boolean
        get() = stateSubject.value == AdsConfig.AdSupportState.ENABLED

    val isWaiting: Boolean
        get() = stateSubject.value == AdsConfig.AdSupportState.WAITING

    fun observeState(): l_2<AdSupportController> {
        // Emits this controller rather than the raw state.
        return stateSubject.F { this }
            .J(a_2.a())
    }

    class AdSupportToken
}
