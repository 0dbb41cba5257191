package app.di.providers2

import preferences.DefaultCache
import codec.FlatBufferEventSerializer
import codec.UserProfileCodec
import com.seldelix.gatewayimpl.AdvertisingIdGatewayImpl
import com.seldelix.gatewayimpl.CampaignNetworkGateway
import com.seldelix.gatewayimpl.CampaignValidationGateway
import com.seldelix.gatewayimpl.ClientInfoProvider
import com.seldelix.gatewayimpl.ConnectionInfoProvider
import com.seldelix.gatewayimpl.EventNetworkGateway
import com.seldelix.gatewayimpl.EventStore
import com.seldelix.gatewayimpl.LocationProvider
import com.seldelix.gatewayimpl.NotificationListGateway
import com.seldelix.gatewayimpl.NotificationResponseGateway
import com.seldelix.gatewayimpl.PlayerStateHelper
import com.seldelix.gatewayimpl.ProfileQueueGateway
import com.seldelix.gatewayimpl.ResourceUrlProvider
import com.seldelix.gatewayimpl.TimeAndIdProvider
import com.seldelix.gatewayimpl.UserProfileEventMapper
import com.seldelix.gatewayimpl.UserProfileMapper
import gateway.BackgroundRequestGateway
import gateway.ByteArrayConvertGateway
import gateway.CreateProfileGateway
import gateway.NetworkGatewayClient
import gateway.NotificationCentreNetworkGateway
import gateway.PermissionNetworkGatway
import gateway.PreferencesGateway
import gateway.ProfileInQueueGateway
import gateway.ProfileToByteArrayGateway
import gateway.RandomUniqueIDGateway
import gateway.RequestGateway
import app.analytics.ResourceGateway
import gateway.SaveEventInQueueGateway
import gateway.TrackerProfileStorage
import app.provider2.InstallationDetector
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import prefs.SharedPreferenceStore
import app.network.image.ImageLoader
import app.network.image.JsonDecoder
import app.network3.HttpImageLoader
import app.network3.MoshiJsonParser
import java.util.concurrent.Executors

/**
 * Binds gateway interfaces to their implementations. Most methods return the injected object
 * unchanged, so its lifetime is set by whoever supplies it.
 */
class GatewayModule {

    fun provideUserProfileBufferGateway(userProfileBufferGatewayImpl: UserProfileCodec): gateway.ProfileByteArrayConvertGateway {
        return userProfileBufferGatewayImpl
    }

    fun provideAdvertisingIdGateway(advertisingIdGatewayImpl: AdvertisingIdGatewayImpl): com.seldelix.gatewayimpl.AdvertisingIdGateway {
        return advertisingIdGatewayImpl
    }

    fun provideSharePreferenceGateway(sharePreferenceGatewayImpl: SharedPreferenceStore): PreferencesGateway {
        return sharePreferenceGatewayImpl
    }

    fun provideAppInstallationStatusGateway(appInstallationStatusGatewayImpl: InstallationDetector): gateway.AppInstallationStatusGateway {
        return appInstallationStatusGatewayImpl
    }

    /**
     * Each call creates a new single-thread executor, so tasks on the returned Scheduler run one
     * at a time in submission order. Two calls give two separate threads.
     */
    fun provideSingleThreadScheduler(): Scheduler {
        return Schedulers.from(Executors.newSingleThreadExecutor())
    }

    /**
     * The background request role goes to CampaignValidationGateway. RequestGateway and
     * NetworkGatewayClient are bound to other classes below.
     */
    fun provideNetworkGateway(networkGatewayImpl: CampaignValidationGateway): BackgroundRequestGateway {
        return networkGatewayImpl
    }

    fun provideCreateProfileFromMapGateway(createProfileFromMapGatewayImpl: UserProfileMapper): CreateProfileGateway {
        return createProfileFromMapGatewayImpl
    }

    /**
     * gateway.PreferenceGateway and PreferencesGateway are separate types with separate
     * implementations. Do not merge this binding with provideSharePreferenceGateway.
     */
    fun providePreferenceGateway(preferenceGatewayImpl: codec.PreferenceStore): gateway.PreferenceGateway {
        return preferenceGatewayImpl
    }

    fun provideFlatBufferGateway(flatBufferGatewayImpl: FlatBufferEventSerializer): ByteArrayConvertGateway {
        return flatBufferGatewayImpl
    }

    /**
     * Unlike the other methods, this creates a new DefaultCache on every call. Callers share one
     * cache only if the method is invoked once.
     */
    fun provideDefaultCache(): DefaultCache {
        return DefaultCache()
    }

    fun provideImageDownloader(imageDownLoader: HttpImageLoader): ImageLoader {
        return imageDownLoader
    }

    fun provideLocationGateway(locationGatewayImpl: LocationProvider): gateway.LocationGateway {
        return locationGatewayImpl
    }

    fun provideNetworkInformationGateway(networkInformationGateway: ConnectionInfoProvider): gateway.NetworkInformationGateway {
        return networkInformationGateway
    }

    /**
     * EventNetworkGateway serves RequestGateway, and CampaignNetworkGateway serves
     * NetworkGatewayClient, so the two request paths never share an implementation.
     */
    fun provideRequestGateway(networkGatewayImpl: EventNetworkGateway): RequestGateway {
        return networkGatewayImpl
    }

    fun provideNetworkClientGateway(networkGatewayImpl: CampaignNetworkGateway): NetworkGatewayClient {
        return networkGatewayImpl
    }

    /**
     * Built the same way as provideSingleThreadScheduler but on its own executor, so worker tasks
     * never wait behind that scheduler's queue.
     */
    fun provideWorkerScheduler(): Scheduler {
        return Schedulers.from(Executors.newSingleThreadExecutor())
    }

    fun provideNotificationCentreNetworkGateway(notificationCentreNetworkGatewayImpl: NotificationListGateway): NotificationCentreNetworkGateway {
        return notificationCentreNetworkGatewayImpl
    }

    fun provideMoshiProcessor(moshiProcessor: MoshiJsonParser): JsonDecoder {
        return moshiProcessor
    }

    fun providePermissionNetworkGateway(permissionNetworkGatewayImpl: NotificationResponseGateway): PermissionNetworkGatway {
        return permissionNetworkGatewayImpl
    }

    fun providePlatformInformationGateway(platformInformationGatewayImpl: ClientInfoProvider): gateway.PlatformInformationGateway {
        return platformInformationGatewayImpl
    }

    fun provideProfileToByteArrayGateway(profileToByteArrayGatewayImpl: UserProfileEventMapper): ProfileToByteArrayGateway {
        return profileToByteArrayGatewayImpl
    }

    fun provideResourceGateway(resourceGatewayImpl: ResourceUrlProvider): ResourceGateway {
        return resourceGatewayImpl
    }

    fun provideSaveEventInQueueGateway(saveEventInQueueGatewayImpl: EventStore): SaveEventInQueueGateway {
        return saveEventInQueueGatewayImpl
    }

    fun provideProfileInQueueGateway(profileInQueueGatewayImpl: ProfileQueueGateway): ProfileInQueueGateway {
        return profileInQueueGatewayImpl
    }

    fun provideTrackerProfileStorage(trackerProfileStorageImpl: PlayerStateHelper): TrackerProfileStorage {
        return trackerProfileStorageImpl
    }

    fun provideRandomUniqueIdGateway(randomUniqueIDGatewayImpl: TimeAndIdProvider): RandomUniqueIDGateway {
        return randomUniqueIDGatewayImpl
    }

}
