/*
 * Exposes the DFP setup, the AdsConfig and the AdLoaderComponent factory, built by a Builder that
 * takes the Application.
 */
package app.ads.di

import android.app.Application
import app.ads.sdk.DfpSetup
import com.sybezo.adsdk.AdsConfig

interface AdsRootComponent {

    val configGateway: DfpSetup

    val adsConfig: AdsConfig

    val adLoaderComponentFactory: AdLoaderComponent.Factory

    interface Builder {

        fun application(application: Application): Builder

        fun build(): AdsRootComponent

    }
}
