/*
 * Binds the Application as the Context and maps the APS initializer, the APS bid source, the
 * Nimbus initializer and AdLoader2 to their concrete classes. Each method only returns its
 * argument, widened to the interface type.
 */
package app.ads.di

import android.app.Application
import android.content.Context
import ads.aps.ApsBidRequester
import ads.aps.ApsBidSource
import ads.aps.ApsInitializer
import ads.aps.ApsSdkInitializer
import app.ads2.AdLoader2
import app.ads2.NimbusAdLoader
import app.ads2.NimbusInitializer
import app.ads2.NimbusInitializer2

class AdsProvidersModule {

    fun provideContext(application: Application): Context = application

    fun provideApsInitializer(apsInitializerImpl: ApsSdkInitializer): ApsInitializer = apsInitializerImpl

    fun provideNimbusPricingGateway(nimbusDynamicPricingGatewayImpl: NimbusAdLoader): AdLoader2 = nimbusDynamicPricingGatewayImpl

    fun provideNimbusInitializer(nimbusInitializerImpl: NimbusInitializer2): NimbusInitializer = nimbusInitializerImpl

    fun provideApsAdGateway(apsAdGateway: ApsBidRequester): ApsBidSource {
        return apsAdGateway
    }
}
