/*
 * Central ad settings: an enabled flag mirrored into a BehaviorSubject, plugin and listener
 * getters that return null, a slot limit of four, startup hooks for the APS and Nimbus SDKs, and
 * three separate AdSupportController instances that each start ENABLED.
 */
package com.sybezo.adsdk

import android.app.Application
import com.amazon.device.ads.AdRegistration
import com.adsbynimbus.Nimbus
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import plugin.AdCallbackPlugin
import plugin.AdLoaderPlugin

class AdsConfig {

    private val enabledSubject = BehaviorSubject.createDefault(false)

    /**
     * The setter pushes every assignment to enabledSubject, and both start at false, so
     * enabledObservable subscribers always see the stored value.
     */
    var isEnabled = false
        set(value) {
            field = value
            enabledSubject.onNext(value)
        }

    /**
     * Emits every change of [isEnabled].
     */
    val enabledObservable: Observable<Boolean>
        get() = enabledSubject

    enum class AdSupportState {
        WAITING, ENABLED, DISABLED
    }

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

    /**
     * Set when the ads component is built; the APS and Nimbus SDKs are started with it, keyed by
     * the application's package.
     */
    var application: Application? = null

    /**
     * Does nothing while application is null, so application must be set before this or initNimbus
     * runs.
     */
    fun initializeAps() {
        application?.let { AdRegistration.getInstance(it.packageName, it) }
    }

    fun initNimbus() {
        application?.let { Nimbus.initialize(it, it.packageName, it.packageName) }
    }

    val primaryState = AdSupportController()
    val secondaryState = AdSupportController()
    val tertiaryState = AdSupportController()
}
