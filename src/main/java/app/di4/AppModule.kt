/*
 * Provider functions that bind interfaces to concrete classes by returning the injected
 * implementation unchanged, and that expose the application as the Context.
 */
package app.di4

import app.ads.di.AdsRootComponent
import adsprovider.AdsComponentProvider
import android.content.Context
import com.ixvevel.etimes.common.application.ETimesApplication
import feed.FeedLoaderGateway
import feed.DefaultFeedSource
import gateway.GrowthRxGateway
import app.priravan.SeldeLixGatewayImpl
import app.di.factory.HttpImageDownloader
import app.di.factory.ImageDownloader
import permission.NotificationPermissionPopupGateway
import app.provider.NotificationPermissionPopupGatewayImpl

class AppModule {

    /**
     * The provider must be initialized with the application before getComponent is called, so
     * these two calls have to stay in this order.
     */
    fun providePushComponent(app: ETimesApplication): AdsRootComponent {
        AdsComponentProvider.initialize(app)
        return AdsComponentProvider.getComponent()
    }

    fun provideContext(app: ETimesApplication): Context = app

    fun provideFeedLoaderGateway(
        feedLoaderGatewayImpl: DefaultFeedSource,
    ): FeedLoaderGateway = feedLoaderGatewayImpl

    fun provideSeldeLixGateway(seldeLixGatewayImpl: SeldeLixGatewayImpl): GrowthRxGateway =
        seldeLixGatewayImpl

    fun provideNotificationPermissionGateway(
        notificationPermissionPopupGatewayImpl: NotificationPermissionPopupGatewayImpl
    ): NotificationPermissionPopupGateway = notificationPermissionPopupGatewayImpl

    fun provideImageDownloadProcessor(
        imageDownloadProcessorImpl: HttpImageDownloader
    ): ImageDownloader = imageDownloadProcessorImpl
}
