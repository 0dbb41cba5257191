/*
 * Holds the single ads dependency component, built once from the Application, and exposes its
 * config and DFP setup through getters.
 */
package app.ads.sdk

import android.app.Application
import app.ads.di.AdsComponentFactory
import app.ads.di.AdsRootComponent
import com.sybezo.adsdk.AdsConfig

object AdsSdk {
    private var component: AdsRootComponent? = null

    @get:JvmName("getComponent")
    val getComponent : AdsRootComponent
        get() {
           // Throws if init has not run yet, and so does every getter below.
           return component!!
        }

    @get:JvmName("getAdsConfig")
    val getAdsConfig: AdsConfig
        get() {
            return getComponent.adsConfig
        }

    @get:JvmName("getDfpSetup")
    val getDfpSetup: DfpSetup
        get() {
            return getComponent.configGateway
        }

    fun init(app: Application) {
        // Repeat calls keep the first component built.
        if (component == null) {
            component = AdsComponentFactory.builder().application(app).build()
        }
    }
}
