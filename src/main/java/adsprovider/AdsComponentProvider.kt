package adsprovider

import android.app.Application
import app.ads.di.AdsRootComponent
import app.ads.sdk.AdsSdk

/**
 * Hands the app's component the ads component: the one AdsSdk builds for the application.
 */
object AdsComponentProvider {

    fun initialize(app: Application) {
        AdsSdk.init(app)
    }

    fun getComponent(): AdsRootComponent = AdsSdk.getComponent
}
