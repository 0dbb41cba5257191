/*
 * Supplies the ad presenter, the ad source, the main-thread RxJava scheduler and one AdLifecycle
 * per ad provider. Each provider method returns its given gateway only when isProviderEnabled
 * allows that AdsProvider, and otherwise returns the DisabledAdGateway object. Callers therefore
 * always get a non-null AdLifecycle.
 */
package app.ads.di

import ads.AdLoaderConfig
import ads.cursor.AdPresenter
import ads.cursor.AdSource2
import ads.cursor.DefaultAdPresenter
import ads.cursor.LazyMapAdSource
import ads.ctn.CtnAdController
import ads.dfp.DfpBannerAdGateway
import ads.fallback.DisabledAdGateway
import android.util.Log
import app.ads.core.AdLifecycle
import app.ads3.TaboolaAdLoader
import io.reactivex.Scheduler
import com.sybezo.adsdk.core.model.AdsProvider
import io.reactivex.android.schedulers.AndroidSchedulers

class AdsModule {

    fun provideAdLoader(adLoader: DefaultAdPresenter): AdPresenter = adLoader

    fun provideAdProxy(adProxyImpl: LazyMapAdSource): AdSource2 = adProxyImpl

    fun provideMainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    fun provideCtnGateway(ctnGateway: CtnAdController, adLoaderConfig: AdLoaderConfig?): AdLifecycle {
        return if (isProviderEnabled(AdsProvider.CTN, adLoaderConfig)) {
            ctnGateway
        } else {
            DisabledAdGateway
        }
    }

    fun provideCustomGateway(gateway: AdLifecycle?, adLoaderConfig: AdLoaderConfig?): AdLifecycle {
        return when {
            // The custom gateway is nullable, so it is returned only when CUSTOM is allowed and a
            // gateway was actually supplied; a null gateway falls back to DisabledAdGateway even
            // when CUSTOM is allowed.
            isProviderEnabled(AdsProvider.CUSTOM, adLoaderConfig) && gateway != null -> {
                gateway
            }
            else -> {
                DisabledAdGateway
            }
        }
    }

    fun provideDfpGateway(dfpAdGateway: DfpBannerAdGateway, adLoaderConfig: AdLoaderConfig?): AdLifecycle {
        return if (isProviderEnabled(AdsProvider.DFP, adLoaderConfig)) {
            dfpAdGateway
        } else {
            DisabledAdGateway
        }
    }

    fun provideTaboolaGateway(taboolaGateway: TaboolaAdLoader, adLoaderConfig: AdLoaderConfig?): AdLifecycle {
        return if (isProviderEnabled(AdsProvider.TABOOLA, adLoaderConfig)) {
            taboolaGateway
        } else {
            DisabledAdGateway
        }
    }

    // Without a config every provider is enabled.
    private fun isProviderEnabled(adProvider: AdsProvider, adLoaderConfig: AdLoaderConfig?): Boolean {
        Log.d("DebugDagger", adProvider.name)
        Log.d("DebugDagger", adLoaderConfig.toString())
        // A null allowedProviders also yields true; with allowedProviders holding only DFP, a
        // TABOOLA check yields false and DFP yields true.
        return adLoaderConfig?.allowedProviders?.contains(adProvider) ?: true
    }
}
