package com.sybezo.adsdk

import b8.l_2
import io.reactivex.subjects.BehaviorSubject
import plugin.AdCallbackPlugin
import plugin.AdLoaderPlugin

class AdsConfig {

    /**
     * Starts at false to match the field, so a new subscriber gets false before any assignment.
     */
    private val enabledSubject = BehaviorSubject.createDefault(false)

    var isEnabled = false
        set(value) {
            field = value
            // The field is set before emitting, so subscribers reading isEnabled see the new
            // value.
            enabledSubject.onNext(value)
        }

    /**
     * Emits every change of [isEnabled].
     */
    val enabledObservable: l_2<Boolean>
        get() = enabledSubject

    enum class AdSupportState {
        WAITING, ENABLED, DISABLED
    }

    /**
     * All three plugin getters return null here.
     */
    fun getAdLoaderPlugin(): AdLoaderPlugin? {
        return null
    }


    fun getAdCallbackPlugin(): AdCallbackPlugin? {
        return null
    }

    fun getAdStateListener(): AdSupportController.AdSupportToken? {
        return null
    }

    val maxSlots: Int = 4

    val primaryState = AdSupportController()
    val secondaryState = AdSupportController()
    val tertiaryState = AdSupportController()
}
