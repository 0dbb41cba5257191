/*
 * Binds interface types to implementations for dependency injection. Nearly every method takes an
 * implementation as a parameter and returns it unchanged, typed as the interface the rest of the
 * app asks for. Only three methods build objects themselves: two schedulers, each on a fresh
 * single-thread executor, and a DefaultCache. The methods share no state and need no call order.
 * Which implementation serves which interface is decided by each method's return type, and several
 * of those differ from what the method or parameter names suggest.
 */
package app.di.providers2

import preferences.DefaultCache
import codec.FlatBufferEventSerializer
import codec.UserProfileCodec
import com.seldelix.gatewayimpl.AdvertisingIdGateway
import com.seldelix.gatewayimpl.CampaignNetworkGateway
import com.seldelix.gatewayimpl.CampaignValidationGateway
import com.seldelix.gatewayimpl.ClientInfoProvider
import com.seldelix.gatewayimpl.ConnectionInfoProvider
import com.seldelix.gatewayimpl.EventNetworkGateway
import com.seldelix.gatewayimpl.EventStore
import com.seldelix.gatewayimpl.LocationProvider
import com.seldelix.gatewayimpl.NotificationListGateway
import com.seldelix.gatewayimpl.NotificationResponseGateway
import com.seldelix.gatewayimpl.ProfileQueueGateway
import com.seldelix.gatewayimpl.ResourceUrlProvider
import com.seldelix.gatewayimpl.TimeAndIdProvider
import com.seldelix.gatewayimpl.UserProfileEventMapper
import com.seldelix.gatewayimpl.UserProfileFileStore
import com.seldelix.gatewayimpl.UserProfileMapper
import app.analytics.ByteBatchBuffer
import app.analytics.ByteBatchQueue
import app.analytics.ConfigProvider
import app.analytics.EventBatchCodec
import app.analytics.EventBatchSubjectFactory
import app.analytics.EventSerializer
import app.analytics.EventSubjectProvider
import app.analytics.ExtendedSessionPreferences
import app.analytics.InstallationEventSource
import app.analytics.NetworkGateway
import app.analytics.ProfileRepository
import app.analytics.ProjectConfigStore
import app.analytics.ProjectIdProvider
import app.analytics.ResourceGateway
import app.analytics.SessionPreferences
import app.analytics.SessionRangeSource
import app.analytics.StringStreamProvider
import app.analytics.TimedIdentity
import app.analytics.UserProfileBuilderFactory
import app.provider2.InstallationDetector
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import app.network.image.ImageLoader
import app.network.image.JsonDecoder
import app.network3.HttpImageLoader
import app.network3.MoshiJsonParser
import java.util.concurrent.Executors

class GatewayModule {

    /**
     * The parameter is codec.UserProfileCodec and the result is app.analytics.UserProfileCodec.
     * The two share a simple name, so the return type is written fully qualified.
     */
    fun provideUserProfileCodec(userProfileBufferGatewayImpl: UserProfileCodec): app.analytics.UserProfileCodec {
        return userProfileBufferGatewayImpl
    }

    /**
     * Anything injecting StringStreamProvider receives this AdvertisingIdGateway instance.
     */
    fun provideAdvertisingIdSource(advertisingIdGatewayImpl: AdvertisingIdGateway): StringStreamProvider {
        return advertisingIdGatewayImpl
    }

    /**
     * The parameter is the app.fenvalix preferences class, not the codec one used for
     * SessionPreferences below.
     */
    fun provideExtendedSessionPreferences(sharePreferenceGatewayImpl: app.fenvalix.SeldeLixPreferences): ExtendedSessionPreferences {
        return sharePreferenceGatewayImpl
    }

    fun provideInstallationEventSource(appInstallationStatusGatewayImpl: InstallationDetector): InstallationEventSource {
        return appInstallationStatusGatewayImpl
    }

    fun provideMainThreadScheduler(): Scheduler {
        // Each call creates a new executor, so two calls yield two separate threads. Tasks on one
        // scheduler run one at a time in submission order on that executor's single thread, not on
        // the Android main looper.
        return Schedulers.from(Executors.newSingleThreadExecutor())
    }

    /**
     * The background request role goes to CampaignValidationGateway. EventBatchSubjectFactory and
     * EventSubjectProvider are bound to other classes below.
     */
    fun provideNetworkGateway(networkGatewayImpl: CampaignValidationGateway): NetworkGateway {
        return networkGatewayImpl
    }

    fun provideUserProfileBuilderFactory(createProfileFromMapGatewayImpl: UserProfileMapper): UserProfileBuilderFactory {
        return createProfileFromMapGatewayImpl
    }

    /**
     * SessionPreferences and ExtendedSessionPreferences are separate types with separate
     * implementations. Do not merge this binding with provideExtendedSessionPreferences.
     */
    fun provideSessionPreferences(preferenceGatewayImpl: codec.SeldeLixPreferences): SessionPreferences {
        return preferenceGatewayImpl
    }

    fun provideEventSerializer(flatBufferGatewayImpl: FlatBufferEventSerializer): EventSerializer {
        return flatBufferGatewayImpl
    }

    fun provideDefaultCache(): DefaultCache {
        // Returns a new DefaultCache on every call rather than a shared instance.
        return DefaultCache()
    }

    fun provideImageLoader(imageDownLoader: HttpImageLoader): ImageLoader {
        return imageDownLoader
    }

    /**
     * Maps the gatewayimpl LocationProvider onto the app.analytics interface of the same simple
     * name, hence the qualified return type.
     */
    fun provideLocationProvider(locationGatewayImpl: LocationProvider): app.analytics.LocationProvider {
        return locationGatewayImpl
    }

    /**
     * Whatever asks for ProjectIdProvider receives this ConnectionInfoProvider. The binding
     * follows the return type, not the method name.
     */
    fun provideConnectionInfoSource(networkInformationGateway: ConnectionInfoProvider): ProjectIdProvider {
        return networkInformationGateway
    }

    /**
     * EventNetworkGateway serves EventBatchSubjectFactory, and CampaignNetworkGateway serves
     * EventSubjectProvider, so the two request paths never share an implementation.
     */
    fun provideEventBatchSubjectFactory(networkGatewayImpl: EventNetworkGateway): EventBatchSubjectFactory {
        return networkGatewayImpl
    }

    fun provideEventSubjectProvider(networkGatewayImpl: CampaignNetworkGateway): EventSubjectProvider {
        return networkGatewayImpl
    }

    /**
     * Built the same way as provideMainThreadScheduler but on its own executor, so worker tasks
     * never wait behind that scheduler's queue.
     */
    fun provideWorkerScheduler(): Scheduler {
        return Schedulers.from(Executors.newSingleThreadExecutor())
    }

    /**
     * SessionRangeSource is served by NotificationListGateway, despite the notification-centre
     * method name.
     */
    fun provideNotificationCentreSource(notificationCentreNetworkGatewayImpl: NotificationListGateway): SessionRangeSource {
        return notificationCentreNetworkGatewayImpl
    }

    fun provideJsonDecoder(moshiProcessor: MoshiJsonParser): JsonDecoder {
        return moshiProcessor
    }

    /**
     * ProjectConfigStore is served by NotificationResponseGateway, so any change to that class
     * affects config storage callers.
     */
    fun provideNotificationResponseSource(permissionNetworkGatewayImpl: NotificationResponseGateway): ProjectConfigStore {
        return permissionNetworkGatewayImpl
    }

    /**
     * ConfigProvider is served by ClientInfoProvider.
     */
    fun provideClientInfoSource(platformInformationGatewayImpl: ClientInfoProvider): ConfigProvider {
        return platformInformationGatewayImpl
    }

    /**
     * EventBatchCodec is served by UserProfileEventMapper, so profile-to-bytes mapping and batch
     * encoding share one implementation.
     */
    fun provideEventBatchCodec(profileToByteArrayGatewayImpl: UserProfileEventMapper): EventBatchCodec {
        return profileToByteArrayGatewayImpl
    }

    fun provideResourceGateway(resourceGatewayImpl: ResourceUrlProvider): ResourceGateway {
        return resourceGatewayImpl
    }

    /**
     * EventStore backs ByteBatchBuffer, while ProfileQueueGateway backs the separate
     * ByteBatchQueue below.
     */
    fun provideByteBatchBuffer(saveEventInQueueGatewayImpl: EventStore): ByteBatchBuffer {
        return saveEventInQueueGatewayImpl
    }

    fun provideByteBatchQueue(profileInQueueGatewayImpl: ProfileQueueGateway): ByteBatchQueue {
        return profileInQueueGatewayImpl
    }

    fun provideProfileRepository(trackerProfileStorageImpl: UserProfileFileStore): ProfileRepository {
        return trackerProfileStorageImpl
    }

    /**
     * TimedIdentity is served by TimeAndIdProvider.
     */
    fun provideTimedIdentity(randomUniqueIDGatewayImpl: TimeAndIdProvider): TimedIdentity {
        return randomUniqueIDGatewayImpl
    }

}
