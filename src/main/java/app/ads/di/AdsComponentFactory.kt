/*
 * Builds the ads object graph by hand. The Builder takes the application and creates a root
 * component, which makes the shared config, the DFP setup, the APS and Nimbus gateways and the
 * Colombia initializer once, when it is constructed. Each loader component made from the root
 * builds a presenter on first use. That presenter works over a map from provider to gateway, and
 * those gateways reuse the root's config and bidders.
 */
package app.ads.di

import ads.aps.AdsConfigFactory
import ads.aps.AdsHelperFactory
import ads.ctn.CtnAdController
import ads.ctn.ColombiaInitializer
import ads.cursor.AdPresenter
import ads.cursor.DefaultAdPresenter
import ads.cursor.LazyMapAdSource
import ads.dfp.AdsInitializer
import ads.dfp.DfpBannerAdGateway
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import app.ads.core.AdLifecycle
import app.ads.sdk.DfpSetup
import app.ads2.AdsManagerFactory
import app.ads2.ContextBoundFactory
import app.ads3.TaboolaAdLoader
import com.sybezo.adsdk.AdsConfig
import com.sybezo.adsdk.core.model.AdsProvider
import dagger.internal.DoubleCheck
import javax.inject.Provider

/**
 * The ads component, wired by hand in the style of a generated Dagger component: one AdsConfig,
 * DFP setup, APS and Nimbus bidders per application, and one presenter with its providers per
 * AdLoaderComponent.
 */
object AdsComponentFactory {

    fun builder(): AdsRootComponent.Builder = Builder()

    private class Builder : AdsRootComponent.Builder {
        private var application: Application? = null

        override fun application(application: Application): AdsRootComponent.Builder {
            this.application = application
            return this
        }

        // build() must come after application(); otherwise the !! throws NullPointerException.
        override fun build(): AdsRootComponent = RootComponent(application!!)
    }

    private class RootComponent(private val application: Application) : AdsRootComponent {
        private val providersModule = AdsProvidersModule()
        private val adsModule = AdsModule()
        /**
         * Properties are initialised in declaration order: context and adsConfig come before the
         * gateways that read them, so moving them lower would hand those gateways an unset value.
         */
        private val context = providersModule.provideContext(application)

        override val adsConfig: AdsConfig = AdsConfig().also { it.application = application }

        override val configGateway: DfpSetup = DfpSetup(AdsInitializer(application))

        /**
         * In the APS chain, a config factory feeds the initializer, which feeds the helper that
         * the gateway wraps; the chain is built once per root component.
         */
        private val apsGateway = providersModule.provideApsAdGateway(
            AdsHelperFactory.newInstance(
                providersModule.provideApsInitializer(AdsConfigFactory.newInstance(application, adsConfig))
            )
        )

        private val nimbusGateway = providersModule.provideNimbusPricingGateway(
            ContextBoundFactory.newInstance(
                context,
                providersModule.provideNimbusInitializer(AdsManagerFactory.newInstance(application, adsConfig))
            )
        )

        private val colombiaInitializer = ColombiaInitializer(application)

        /**
         * This is a getter, so each read returns a fresh factory, and one activity binding never
         * carries over into another loader.
         */
        override val adLoaderComponentFactory: AdLoaderComponent.Factory
            get() = LoaderFactory()

        private inner class LoaderFactory : AdLoaderComponent.Factory {
            private var activity: AppCompatActivity? = null

            override fun bindActivity(activity: AppCompatActivity?): AdLoaderComponent.Factory {
                this.activity = activity
                return this
            }

            override fun build(): AdLoaderComponent = LoaderComponent(activity)
        }

        private inner class LoaderComponent(private val activity: AppCompatActivity?) : AdLoaderComponent {

            /**
             * With no activity, the DFP gateway falls back to the application context, while the
             * CTN and Taboola loaders get the activity as it is, null included.
             */
            private fun providers(): Map<AdsProvider, AdLifecycle> = mapOf(
                AdsProvider.DFP to adsModule.provideDfpGateway(
                    DfpBannerAdGateway(activity ?: context, adsConfig, nimbusGateway, apsGateway), null
                ),
                AdsProvider.CTN to adsModule.provideCtnGateway(
                    CtnAdController(adsConfig, colombiaInitializer, activity), null
                ),
                AdsProvider.TABOOLA to adsModule.provideTaboolaGateway(
                    TaboolaAdLoader(adsConfig, app.ads3.AdsInitializer(application, adsConfig), activity), null
                ),
                AdsProvider.CUSTOM to adsModule.provideCustomGateway(null, null)
            )

            /**
             * The presenter is created on first read and then reused; the DoubleCheck.lazy wrapper
             * runs providers() at most once, only when its value is first taken.
             */
            override val adLoader: AdPresenter by lazy {
                adsModule.provideAdLoader(
                    DefaultAdPresenter(
                        adsModule.provideAdProxy(LazyMapAdSource(DoubleCheck.lazy(Provider { providers() }))),
                        adsModule.provideMainScheduler()
                    )
                )
            }
        }
    }
}
