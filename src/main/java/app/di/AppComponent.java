/*
 * Builds and holds the object graph for the app's analytics, profile, campaign, notification and
 * push features. A builder collects a Context and an optional error callback, and the private
 * constructor stores the context and a new GatewayModule before calling initialize. initialize
 * assigns every javax.inject.Provider field in dependency order, and most are wrapped in
 * DoubleCheck, so the first get() creates one instance that is shared from then on. Public
 * accessors either return those shared instances or build short-lived objects from them on each
 * call. Push handling uses two nested subcomponent builders that keep a reference to this
 * component, so the notification objects they create can reach its context, image loader and
 * resource gateway.
 */
package app.di;

import android.content.Context;

import analytics.filter.AnalyticsModelFactory;
import analytics.filter.CacheHelperFactory;
import analytics.filter.CacheModelFactory;
import analytics.filter.SeldeLixEventModelFilter;
import analytics.filter.SeldeLixEventModelFilterCopy;
import analytics.filter.HelperFactory;
import analytics.filter.ProjectEventFilter;
import analytics.filter.SettingsModelFactory;

import app.analytics.ByteBatchBuffer;
import app.analytics.ByteBatchQueue;
import app.analytics.EventBatchCodec;
import app.analytics.EventBatchSubjectFactory;
import app.analytics.EventSerializer;
import app.analytics.EventSubjectProvider;
import app.analytics.ExtendedSessionPreferences;
import app.analytics.InstallationEventSource;
import app.analytics.LocationProvider;
import app.analytics.NetworkGateway;
import app.analytics.ProfileRepository;
import app.analytics.ResourceGateway;
import app.analytics.SessionPreferences;
import app.analytics.TimedIdentity;
import app.analytics.UserProfileBuilderFactory;
import app.analytics.UserProfileCodec;

import preferences.DefaultCache;

import app.di.providers2.GatewayModule;
import app.di.providers2.GatewayModule_ProvideAdvertisingIdSourceFactory;
import app.di.providers2.GatewayModule_ProvideByteBatchBufferFactory;
import app.di.providers2.GatewayModule_ProvideByteBatchQueueFactory;
import app.di.providers2.GatewayModule_ProvideClientInfoSourceFactory;
import app.di.providers2.GatewayModule_ProvideConnectionInfoSourceFactory;
import app.di.providers2.GatewayModule_ProvideDefaultCacheFactory;
import app.di.providers2.GatewayModule_ProvideEventBatchCodecFactory;
import app.di.providers2.GatewayModule_ProvideEventBatchSubjectFactoryFactory;
import app.di.providers2.GatewayModule_ProvideEventSerializerFactory;
import app.di.providers2.GatewayModule_ProvideEventSubjectProviderFactory;
import app.di.providers2.GatewayModule_ProvideExtendedSessionPreferencesFactory;
import app.di.providers2.GatewayModule_ProvideImageLoaderFactory;
import app.di.providers2.GatewayModule_ProvideInstallationEventSourceFactory;
import app.di.providers2.GatewayModule_ProvideJsonDecoderFactory;
import app.di.providers2.GatewayModule_ProvideLocationProviderFactory;
import app.di.providers2.GatewayModule_ProvideMainThreadSchedulerFactory;
import app.di.providers2.GatewayModule_ProvideNetworkGatewayFactory;
import app.di.providers2.GatewayModule_ProvideNotificationCentreSourceFactory;
import app.di.providers2.GatewayModule_ProvideNotificationResponseSourceFactory;
import app.di.providers2.GatewayModule_ProvideProfileRepositoryFactory;
import app.di.providers2.GatewayModule_ProvideResourceGatewayFactory;
import app.di.providers2.GatewayModule_ProvideSessionPreferencesFactory;
import app.di.providers2.GatewayModule_ProvideTimedIdentityFactory;
import app.di.providers2.GatewayModule_ProvideUserProfileBuilderFactoryFactory;
import app.di.providers2.GatewayModule_ProvideUserProfileCodecFactory;
import app.di.providers2.GatewayModule_ProvideWorkerSchedulerFactory;
import app.di.providers2.NotificationProviderModule;
import app.di.providers2.NotificationProviderModule_ProvideNotificationBuilderFactory;
import app.di.providers2.NotificationProviderModule_ProvideRichNotificationBuilderFactory;

import app.fonts.callback.ErrorCallback;

import app.fenvalix.SeldeLixPreferences;
import app.fenvalix.SeldeLixPreferencesFactory;

import app.network.image.ImageLoader;
import app.network.image.JsonDecoder;
import app.network3.HttpImageLoader;

import app.preferences.PreferenceMigrator;
import app.preferences.PreferenceSetter;

import app.profile.AddProfileEventInteractor;
import app.profile.AddPushRefreshEventInteractor;
import app.profile.ConfigFactory;
import app.analytics.ConfigProvider;
import app.profile.HandlerFactory;
import app.profile.InteractorFactory;
import app.profile.PresenterFactory;
import app.profile.ProfileMerger;
import app.profile.ProfileUpdater;
import app.profile.QueuedProfileInteractor;
import app.profile.RepositoryFactory;
import app.profile.ScreenFactory;
import app.profile.ViewModelFactory;

import app.provider2.ContextArgsFactory;
import app.provider2.InstallationDetector;

import app.push.PayloadProcessor;
import app.push.PushReceiver;

import app.push.message.PayloadTransformer;
import app.push.message.PushMessageMapper;
import app.push.message.ResourceValidator;

import app.push.options.PushConfigOptions;
import config.RichPushConfigOptions;

import app.tracker.Tracker;
import app.tracker.TrackerFactory;

import app.tracking.events.EventSubjectHolder;
import app.tracking.events.EventSubjectHolderFactory;
import app.tracking.events.IntEventSubjectHolder;
import app.tracking.events.IntEventSubjectHolderFactory;
import app.tracking.events.SessionEventThrottle;
import app.tracking.events.SessionEventThrottleFactory;
import app.tracking.events.StringEventSubjectHolder;
import app.tracking.events.StringEventSubjectHolderFactory;
import app.tracking.events.TrackerStateSubjectHolder;
import app.tracking.events.TrackerStateSubjectHolderFactory;

import codec.CodecPreferencesFactory;
import codec.SerializerFactory;
import codec.UserProfileCodecFactory;

import com.seldelix.gatewayimpl.AdvertisingIdGateway;
import com.seldelix.gatewayimpl.AdvertisingIdGatewayFactory;
import com.seldelix.gatewayimpl.BuilderSourceFactory;
import com.seldelix.gatewayimpl.CampaignNetworkGateway;
import com.seldelix.gatewayimpl.CampaignNetworkGatewayFactory;
import com.seldelix.gatewayimpl.CampaignValidationGateway;
import com.seldelix.gatewayimpl.CampaignValidationGatewayFactory;
import com.seldelix.gatewayimpl.ClientInfoProvider;
import com.seldelix.gatewayimpl.ClientInfoProviderFactory;
import com.seldelix.gatewayimpl.ConnectionInfoProvider;
import com.seldelix.gatewayimpl.ConnectionInfoProviderFactory;
import com.seldelix.gatewayimpl.EventNetworkGateway;
import com.seldelix.gatewayimpl.EventNetworkGatewayFactory;
import com.seldelix.gatewayimpl.EventStore;
import com.seldelix.gatewayimpl.EventStoreFactory;
import com.seldelix.gatewayimpl.LocationProviderFactory;
import com.seldelix.gatewayimpl.NotificationListGateway;
import com.seldelix.gatewayimpl.NotificationListGatewayFactory;
import com.seldelix.gatewayimpl.NotificationResponseGateway;
import com.seldelix.gatewayimpl.NotificationResponseGatewayFactory;
import com.seldelix.gatewayimpl.ProfileQueueGateway;
import com.seldelix.gatewayimpl.ProfileQueueGatewayFactory;
import com.seldelix.gatewayimpl.ResourceUrlProvider;
import com.seldelix.gatewayimpl.ResourceUrlProviderFactory;
import com.seldelix.gatewayimpl.TimedIdentityFactory;
import com.seldelix.gatewayimpl.UserProfileEventMapper;
import com.seldelix.gatewayimpl.UserProfileEventMapperFactory;
import com.seldelix.gatewayimpl.UserProfileFileStore;
import com.seldelix.gatewayimpl.UserProfileFileStoreFactory;

import com.seldelix.interactor.AppLaunchEventInteractor;
import com.seldelix.interactor.AppLaunchEventInteractorFactory;
import com.seldelix.interactor.CampaignNetworkInteractor;
import com.seldelix.interactor.CampaignNetworkInteractorFactory;
import com.seldelix.interactor.CampaignValidationInteractor;
import com.seldelix.interactor.CampaignValidationInteractorFactory;
import com.seldelix.interactor.CommonEventPropertiesInteractor;
import com.seldelix.interactor.CommonEventPropertiesInteractorFactory;
import com.seldelix.interactor.EventInQueueInteractor;
import com.seldelix.interactor.EventInQueueInteractorFactory;
import com.seldelix.interactor.SeldeLixEventCreator;
import com.seldelix.interactor.SeldeLixEventCreatorFactory;
import com.seldelix.interactor.NetworkInteractor;
import com.seldelix.interactor.NetworkInteractorFactory;
import com.seldelix.interactor.NotificationCentreInteractor;
import com.seldelix.interactor.NotificationCentreInteractorFactory;
import com.seldelix.interactor.PermissionPopupInteractor;
import com.seldelix.interactor.PermissionPopupInteractorFactory;
import com.seldelix.interactor.PreferenceFlagInteractor;
import com.seldelix.interactor.PreferenceFlagInteractorFactory;
import com.seldelix.interactor.SessionIdManager;
import com.seldelix.interactor.SessionIdManagerFactory;
import com.seldelix.interactor.UserIdCreationInteractor;
import com.seldelix.interactor.UserIdCreationInteractorFactory;

import com.seldelix.library.notifications.ActionButtonExtender;
import com.seldelix.library.notifications.ActionButtonsBuilder;
import com.seldelix.library.notifications.BigPictureStyleHelper;
import com.seldelix.library.notifications.DefaultNotificationBuilder;
import com.seldelix.library.notifications.NotificationBuilder;
import com.seldelix.library.notifications.NotificationStyleExtender;
import com.seldelix.library.notifications.PushEventFactory;
import app.network3.MoshiJsonParser;
import com.seldelix.library.notifications.NotificationCenterFetcher;
import com.seldelix.library.notifications.CarouselInteractorFactory;
import com.seldelix.library.notifications.NotificationPermissionManager;
import com.seldelix.library.notifications.NotifierFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import seldelix.AppInstallTracker;
import seldelix.AppInstallTrackerFactory;

import seldelix.project.ProjectEventHandler;
import seldelix.project.ProjectEventHandlerFactory;

import inapp.campaign.InAppCampaignController;
import inapp.campaign.InAppCampaignControllerFactory;

/**
 * Construction happens in three steps: AppComponentBuilder collects the inputs, the constructor
 * stores the plain fields, and initialize wires the providers. All provider fields stay null until
 * initialize returns, so no accessor may be called from inside the constructor before that.
 */
public final class AppComponent implements AppComponent2 {
  /**
   * Like the other provider fields below, this one is assigned exactly once in initialize and
   * never reassigned afterwards.
   */
  private javax.inject.Provider<app.analytics.StringStreamProvider> advertisingIdSourceProvider;
  private javax.inject.Provider<CommonEventPropertiesInteractor> commonEventPropertiesInteractorProvider;
  private javax.inject.Provider<SeldeLixEventModelFilterCopy> seldeLixEventModelFilterCopyProvider;
  private javax.inject.Provider<SeldeLixEventModelFilter> seldeLixEventModelFilterProvider;
  private javax.inject.Provider<SeldeLixEventCreator> seldeLixEventCreatorProvider;
  private javax.inject.Provider<AppLaunchEventInteractor> appLaunchEventInteractorProvider;
  private javax.inject.Provider<UserProfileCodec> userProfileCodecProvider;
  private javax.inject.Provider<UserProfileFileStore> userProfileFileStoreProvider;
  private javax.inject.Provider<ProfileRepository> profileRepositoryProvider;
  private javax.inject.Provider<app.profile.ProfilePropertyDiffer> configProvider;
  private javax.inject.Provider<UserProfileBuilderFactory> userProfileBuilderFactoryProvider;
  private javax.inject.Provider<ProfileUpdater> profileUpdaterProvider;
  private javax.inject.Provider<ProjectEventFilter> projectEventFilterProvider;
  private javax.inject.Provider<AddProfileEventInteractor> addProfileEventInteractorProvider;
  private javax.inject.Provider<AddPushRefreshEventInteractor> addPushRefreshEventInteractorProvider;
  private javax.inject.Provider<ProfileQueueGateway> profileQueueGatewayProvider;
  private javax.inject.Provider<ByteBatchQueue> byteBatchQueueProvider;
  private javax.inject.Provider<UserProfileEventMapper> userProfileEventMapperProvider;
  private javax.inject.Provider<EventBatchCodec> eventBatchCodecProvider;
  private javax.inject.Provider<ProfileMerger> profileMergerProvider;
  private javax.inject.Provider<QueuedProfileInteractor> queuedProfileInteractorProvider;
  private javax.inject.Provider<ProjectEventHandler> projectEventHandlerProvider;
  private javax.inject.Provider<ResourceUrlProvider> resourceUrlProviderProvider;
  private javax.inject.Provider<ResourceGateway> resourceGatewayProvider;
  private javax.inject.Provider<io.reactivex.Scheduler> provideWorkerSchedulerProvider;
  private javax.inject.Provider<EventNetworkGateway> eventNetworkGatewayProvider;
  private javax.inject.Provider<EventBatchSubjectFactory> eventBatchSubjectFactoryProvider;
  private javax.inject.Provider<TrackerStateSubjectHolder> trackerStateSubjectHolderProvider;
  private javax.inject.Provider<NetworkInteractor> networkInteractorProvider;
  private javax.inject.Provider<io.reactivex.Scheduler> provideMainThreadSchedulerProvider;
  private javax.inject.Provider<CampaignNetworkGateway> campaignNetworkGatewayProvider;
  /**
   * Wraps the single Context passed to the builder, so every factory that takes this provider
   * receives that same instance.
   */
  private javax.inject.Provider<Context> provideContextProvider;
  private javax.inject.Provider<EventSubjectProvider> eventSubjectProviderProvider;
  private javax.inject.Provider<SeldeLixPreferences> seldeLixPreferencesProvider;
  private javax.inject.Provider<CampaignNetworkInteractor> campaignNetworkInteractorProvider;
  private javax.inject.Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider;
  private javax.inject.Provider<InstallationDetector> installationDetectorProvider;
  private javax.inject.Provider<PreferenceFlagInteractor> providePreferenceIdStoreProvider;
  private javax.inject.Provider<InstallationEventSource> installationEventSourceProvider;
  /**
   * Holds the optional error callback passed to the builder; its get() may return null when none
   * was set.
   */
  private javax.inject.Provider<ErrorCallback> moduleProvider;
  private javax.inject.Provider<AppInstallTracker> appInstallTrackerProvider;
  private javax.inject.Provider<EventStore> eventStoreProvider;
  private javax.inject.Provider<EventSubjectHolder> eventSubjectHolderProvider;
  private javax.inject.Provider<ByteBatchBuffer> provideInAppMessageQueueRepositoryProvider;
  private javax.inject.Provider<CampaignValidationGateway> campaignValidationGatewayProvider;
  private javax.inject.Provider<IntEventSubjectHolder> provideCurrentTimeProvider;
  private javax.inject.Provider<NetworkGateway> networkGatewayProvider;
  private javax.inject.Provider<EventSerializer> provideMessageCollectionSerializerProvider;
  private javax.inject.Provider<CampaignValidationInteractor> campaignValidationInteractorProvider;
  private javax.inject.Provider<EventInQueueInteractor> inAppMessageQueueInteractorProvider;
  /**
   * Not wrapped in DoubleCheck, unlike most bindings, so nothing here caches the Tracker that each
   * get() produces.
   */
  private javax.inject.Provider<Tracker> trackerProvider;
  private javax.inject.Provider<TimedIdentity> timestampIdentityProvider;
  private javax.inject.Provider<DefaultCache> defaultCacheProvider;
  private javax.inject.Provider<StringEventSubjectHolder> identityStoreProvider;
  private javax.inject.Provider<codec.SeldeLixPreferences> codecPreferencesProvider;
  private javax.inject.Provider<UserIdCreationInteractor> userIdCreationInteractorProvider;
  private javax.inject.Provider<SessionPreferences> sessionPreferencesProvider;
  private javax.inject.Provider<SessionEventThrottle> sessionStoreProvider;
  private javax.inject.Provider<NotificationListGateway> notificationListGatewayProvider;
  private javax.inject.Provider<SessionIdManager> sessionIdInteractorProvider;
  private javax.inject.Provider<app.analytics.SessionRangeSource> notificationCentreSourceProvider;
  private javax.inject.Provider<ClientInfoProvider> clientInfoProviderProvider;
  private javax.inject.Provider<NotificationCentreInteractor> notificationListingInteractorProvider;
  private javax.inject.Provider<app.analytics.ConfigProvider> clientInfoSourceProvider;
  private javax.inject.Provider<NotificationCenterFetcher> provideNotificationCenterFetcherProvider;
  private javax.inject.Provider<ConnectionInfoProvider> connectionInfoProviderProvider;
  private javax.inject.Provider<NotificationResponseGateway> notificationCenterGatewayProvider;
  private javax.inject.Provider<app.analytics.ProjectIdProvider> connectionInfoSourceProvider;
  private javax.inject.Provider<app.analytics.ProjectConfigStore> notificationResponseSourceProvider;
  private javax.inject.Provider<com.seldelix.gatewayimpl.LocationProvider> locationGatewayImplProvider;
  private javax.inject.Provider<PermissionPopupInteractor> permissionPopupInteractorProvider;
  private javax.inject.Provider<LocationProvider> locationProviderProvider;
  private javax.inject.Provider<NotificationPermissionManager> notificationPermissionManagerProvider;
  private javax.inject.Provider<AdvertisingIdGateway> advertisingIdGatewayProvider;
  private javax.inject.Provider<InAppCampaignController> provideInAppCampaignControllerProvider;
  /**
   * Passed to the subcomponent builders in getPushProcessor so the nested classes can read this
   * component's private fields and helpers.
   */
  private final AppComponent appComponent = this;
  /**
   * Kept as a field because the per-call helpers getImageLoader and getJsonDecoder pass it to the
   * GatewayModule provision methods on every call, long after initialize has finished.
   */
  private final GatewayModule gatewayModule;
  /**
   * Read directly by getResourceValidator, getPushProcessor and both subcomponents, without going
   * through provideContextProvider.
   */
  private final Context context;

  /**
   * Entry point for callers; context must be set before build or an IllegalStateException is
   * thrown, while errorCallback may be skipped.
   */
  public static AppComponent2.Builder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Each call builds a new mapper around a new JsonDecoder, so no parsing state is shared between
   * push messages.
   */
  private PushMessageMapper getPushMessageMapper() {
    return new PushMessageMapper(getJsonDecoder());
  }

  /**
   * Chains to getPayloadTransformer, which gets its own JsonDecoder instance, separate from the
   * one inside the PushMessageMapper built in the same getPushProcessor call.
   */
  private PayloadProcessor getPayloadProcessor() {
    return new PayloadProcessor(getPayloadTransformer());
  }

  /**
   * Creates a new HttpImageLoader on every call and passes it through the module's provision
   * method; the notification builders and their style helpers each end up holding their own
   * loader.
   */
  private ImageLoader getImageLoader() {
    return GatewayModule_ProvideImageLoaderFactory.provideImageLoader(gatewayModule, new HttpImageLoader());
  }

  /**
   * Uses the stored context field directly rather than provideContextProvider; both refer to the
   * same object.
   */
  private ResourceValidator getResourceValidator() {
    return new ResourceValidator(context);
  }

  /**
   * Same decoder pattern as getPushMessageMapper: one fresh JsonDecoder for each transformer.
   */
  private PayloadTransformer getPayloadTransformer() {
    return new PayloadTransformer(getJsonDecoder());
  }

  // Wires the provider graph; bindings wrapped in DoubleCheck are created only once.
  private void initialize(GatewayModule gatewayModuleParam, Context contextParam,
      ErrorCallback messageErrorCallbackParam) {
    // Assigned first because location, advertising ID, event interactors, notification gateways
    // and the tracker all capture this provider when their factories are created below.
    provideMainThreadSchedulerProvider = DoubleCheck.provider(
        GatewayModule_ProvideMainThreadSchedulerFactory.create(gatewayModuleParam));
    // Context was already checked for null in AppComponentBuilder.context, so the wrapper here
    // always holds a non-null instance.
    provideContextProvider = InstanceFactory.create(contextParam);
    // Not memoized itself; its only consumer in this graph is the memoized
    // extendedSessionPreferencesProvider on the next statement.
    seldeLixPreferencesProvider = SeldeLixPreferencesFactory.create(provideContextProvider);
    // This shared preferences object is passed to more than twenty bindings below, from
    // interactors to network gateways, so they all read and write the same session state.
    extendedSessionPreferencesProvider = DoubleCheck.provider(
        GatewayModule_ProvideExtendedSessionPreferencesFactory.create(gatewayModuleParam,
            seldeLixPreferencesProvider));
    // Must be created after extendedSessionPreferencesProvider, because the create call receives
    // that field's current value; reversing the two statements would hand the factory a null
    // provider.
    providePreferenceIdStoreProvider = DoubleCheck.provider(
        PreferenceFlagInteractorFactory.create(extendedSessionPreferencesProvider));
    // createNullable is used because AppComponentBuilder.errorCallback has no null check and is
    // optional, so a missing callback passes through as null instead of failing the build.
    Factory<ErrorCallback> errorCallbackFactory = InstanceFactory.createNullable(messageErrorCallbackParam);
    moduleProvider = errorCallbackFactory;
    // The event store gets both the context and the possibly-null error callback; it is wrapped
    // once more in the memoized ByteBatchBuffer binding on the next statement.
    eventStoreProvider = EventStoreFactory.create(provideContextProvider, errorCallbackFactory);
    provideInAppMessageQueueRepositoryProvider = DoubleCheck.provider(
        GatewayModule_ProvideByteBatchBufferFactory.create(gatewayModuleParam, eventStoreProvider));
    // One shared IntEventSubjectHolder is created here and later passed to the queue interactor,
    // the network interactor and the campaign network interactor, so all three see the same
    // holder.
    provideCurrentTimeProvider = DoubleCheck.provider(IntEventSubjectHolderFactory.create());
    provideMessageCollectionSerializerProvider = DoubleCheck.provider(
        GatewayModule_ProvideEventSerializerFactory.create(gatewayModuleParam, SerializerFactory.create()));
    // Combines the shared buffer, the time holder and the serializer; the launch, profile,
    // project, network and campaign interactors below all receive this one queue interactor.
    inAppMessageQueueInteractorProvider = DoubleCheck.provider(EventInQueueInteractorFactory
        .create(provideInAppMessageQueueRepositoryProvider, provideCurrentTimeProvider,
            provideMessageCollectionSerializerProvider));
    // TimedIdentity is shared by user ID creation, session ID handling and the event creator, so
    // all three take their values from the same source instance.
    timestampIdentityProvider = DoubleCheck.provider(
        GatewayModule_ProvideTimedIdentityFactory.create(gatewayModuleParam, TimedIdentityFactory.create()));
    identityStoreProvider = DoubleCheck.provider(StringEventSubjectHolderFactory.create());
    // Its dependencies are the preferences, the timed identity and identityStoreProvider, all
    // memoized, so the interactor and the queued-profile interactor share one identity holder.
    userIdCreationInteractorProvider = DoubleCheck.provider(UserIdCreationInteractorFactory
        .create(extendedSessionPreferencesProvider, timestampIdentityProvider, identityStoreProvider));
    // The same SessionEventThrottle instance goes to SessionIdManager here and to
    // AppLaunchEventInteractor further down.
    sessionStoreProvider = DoubleCheck.provider(SessionEventThrottleFactory.create());
    sessionIdInteractorProvider = DoubleCheck.provider(SessionIdManagerFactory
        .create(extendedSessionPreferencesProvider, sessionStoreProvider, timestampIdentityProvider));
    // The raw context-backed provider is not memoized, but the next statement wraps it in a
    // memoized ConfigProvider binding, which is what the rest of the graph uses.
    clientInfoProviderProvider = ClientInfoProviderFactory.create(provideContextProvider);
    clientInfoSourceProvider = DoubleCheck.provider(
        GatewayModule_ProvideClientInfoSourceFactory.create(gatewayModuleParam, clientInfoProviderProvider));
    // Same two-step pattern as client info: a context-based provider, then a memoized
    // ProjectIdProvider binding built on top of it.
    connectionInfoProviderProvider = ConnectionInfoProviderFactory.create(provideContextProvider);
    connectionInfoSourceProvider = DoubleCheck.provider(
        GatewayModule_ProvideConnectionInfoSourceFactory.create(gatewayModuleParam,
            connectionInfoProviderProvider));
    // Location and advertising ID gateways both take the main-thread scheduler alongside the
    // context, which is why provideMainThreadSchedulerProvider must already be assigned here.
    locationGatewayImplProvider = LocationProviderFactory.create(provideContextProvider,
        provideMainThreadSchedulerProvider);
    locationProviderProvider = DoubleCheck.provider(
        GatewayModule_ProvideLocationProviderFactory.create(gatewayModuleParam, locationGatewayImplProvider));
    advertisingIdGatewayProvider = AdvertisingIdGatewayFactory.create(provideContextProvider,
        provideMainThreadSchedulerProvider);
    advertisingIdSourceProvider = DoubleCheck.provider(
        GatewayModule_ProvideAdvertisingIdSourceFactory.create(gatewayModuleParam,
            advertisingIdGatewayProvider));
    // Collects client info, connection info, location and advertising ID behind one memoized
    // interactor, which is later passed to the event creator.
    commonEventPropertiesInteractorProvider = DoubleCheck.provider(CommonEventPropertiesInteractorFactory
        .create(clientInfoSourceProvider, connectionInfoSourceProvider, locationProviderProvider,
            advertisingIdSourceProvider, provideMainThreadSchedulerProvider));
    // Each of these two lines calls HelperFactory.create() separately, so the settings model
    // filter and the analytics model filter are built from separate helper factory instances.
    seldeLixEventModelFilterCopyProvider = SettingsModelFactory.create(HelperFactory.create());
    seldeLixEventModelFilterProvider = AnalyticsModelFactory.create(HelperFactory.create());
    // The event creator depends on eight bindings; every one of them must be assigned above this
    // statement, and the launch, profile, project and queued-profile interactors all share this
    // creator.
    seldeLixEventCreatorProvider = DoubleCheck.provider(SeldeLixEventCreatorFactory
        .create(userIdCreationInteractorProvider, sessionIdInteractorProvider, clientInfoSourceProvider,
            timestampIdentityProvider, commonEventPropertiesInteractorProvider,
            seldeLixEventModelFilterCopyProvider, seldeLixEventModelFilterProvider,
            extendedSessionPreferencesProvider));
    // Depends on the creator, the queue interactor and the session throttle, so it must come after
    // all three; the install tracker and the Tracker receive this same memoized instance.
    appLaunchEventInteractorProvider = DoubleCheck.provider(AppLaunchEventInteractorFactory
        .create(provideMainThreadSchedulerProvider, providePreferenceIdStoreProvider,
            inAppMessageQueueInteractorProvider, seldeLixEventCreatorProvider, sessionStoreProvider));
    // The codec is memoized, but the file store on the next statement is not; the file store is
    // then wrapped again by the memoized ProfileRepository binding.
    userProfileCodecProvider = DoubleCheck.provider(
        GatewayModule_ProvideUserProfileCodecFactory.create(gatewayModuleParam,
            UserProfileCodecFactory.create()));
    userProfileFileStoreProvider = UserProfileFileStoreFactory.create(provideContextProvider,
        userProfileCodecProvider, provideMainThreadSchedulerProvider);
    profileRepositoryProvider = DoubleCheck.provider(
        GatewayModule_ProvideProfileRepositoryFactory.create(gatewayModuleParam, userProfileFileStoreProvider));
    // Despite its field name, this provider yields a ProfilePropertyDiffer built from the shared
    // session preferences, and it goes into the profile updater below.
    configProvider = ConfigFactory.create(extendedSessionPreferencesProvider);
    userProfileBuilderFactoryProvider = DoubleCheck.provider(
        GatewayModule_ProvideUserProfileBuilderFactoryFactory.create(gatewayModuleParam,
            BuilderSourceFactory.create()));
    // HandlerFactory.getInstance() is used instead of a created factory; the resulting updater is
    // memoized and shared by both the profile event and push refresh interactors.
    profileUpdaterProvider = DoubleCheck.provider(InteractorFactory.create(profileRepositoryProvider,
        configProvider, userProfileBuilderFactoryProvider, HandlerFactory.getInstance()));
    projectEventFilterProvider = CacheModelFactory.create(CacheHelperFactory.create());
    // The profile event and push refresh interactors take the same seven providers in the same
    // order and differ only in the factory that builds them (ViewModelFactory versus
    // PresenterFactory).
    addProfileEventInteractorProvider = DoubleCheck.provider(ViewModelFactory
        .create(provideMainThreadSchedulerProvider, providePreferenceIdStoreProvider,
            inAppMessageQueueInteractorProvider, profileUpdaterProvider, extendedSessionPreferencesProvider,
            projectEventFilterProvider, seldeLixEventCreatorProvider));
    addPushRefreshEventInteractorProvider = DoubleCheck.provider(PresenterFactory
        .create(provideMainThreadSchedulerProvider, providePreferenceIdStoreProvider,
            inAppMessageQueueInteractorProvider, profileUpdaterProvider, extendedSessionPreferencesProvider,
            projectEventFilterProvider, seldeLixEventCreatorProvider));
    // The profile queue gateway is context based and not memoized; the memoized ByteBatchQueue
    // binding on the next statement is what the queued-profile interactor receives.
    profileQueueGatewayProvider = ProfileQueueGatewayFactory.create(provideContextProvider);
    byteBatchQueueProvider = DoubleCheck.provider(
        GatewayModule_ProvideByteBatchQueueFactory.create(gatewayModuleParam, profileQueueGatewayProvider));
    // The mapper uses the shared UserProfileBuilderFactory and is then wrapped in the memoized
    // EventBatchCodec binding, which both ProfileMerger and the queued-profile interactor share.
    userProfileEventMapperProvider = UserProfileEventMapperFactory.create(userProfileBuilderFactoryProvider);
    eventBatchCodecProvider = DoubleCheck.provider(
        GatewayModule_ProvideEventBatchCodecFactory.create(gatewayModuleParam, userProfileEventMapperProvider));
    profileMergerProvider = DoubleCheck.provider(RepositoryFactory.create(eventBatchCodecProvider,
        userProfileBuilderFactoryProvider, extendedSessionPreferencesProvider));
    // The widest interactor in the profile path: it receives both profile-event interactors, the
    // batch queue, the codec, the merger and the identity holder, so all of those must be assigned
    // above this statement.
    queuedProfileInteractorProvider = DoubleCheck.provider(ScreenFactory
        .create(provideMainThreadSchedulerProvider, addProfileEventInteractorProvider,
            addPushRefreshEventInteractorProvider, byteBatchQueueProvider, eventBatchCodecProvider,
            profileMergerProvider, identityStoreProvider, providePreferenceIdStoreProvider,
            inAppMessageQueueInteractorProvider, seldeLixEventCreatorProvider));
    projectEventHandlerProvider = DoubleCheck.provider(ProjectEventHandlerFactory
        .create(provideMainThreadSchedulerProvider, providePreferenceIdStoreProvider,
            inAppMessageQueueInteractorProvider, seldeLixEventCreatorProvider));
    // The resource URL provider feeds one memoized ResourceGateway that every network gateway
    // below, and both notification subcomponents, share.
    resourceUrlProviderProvider = ResourceUrlProviderFactory.create(provideContextProvider);
    resourceGatewayProvider = DoubleCheck.provider(
        GatewayModule_ProvideResourceGatewayFactory.create(gatewayModuleParam, resourceUrlProviderProvider));
    // The worker scheduler is only needed from this point on, by the event, campaign, validation
    // and notification gateways, so it can be created this late without leaving a null in any
    // earlier factory.
    provideWorkerSchedulerProvider = DoubleCheck.provider(
        GatewayModule_ProvideWorkerSchedulerFactory.create(gatewayModuleParam));
    eventNetworkGatewayProvider = EventNetworkGatewayFactory.create(resourceGatewayProvider,
        provideWorkerSchedulerProvider);
    // The event network gateway itself is not memoized; only the EventBatchSubjectFactory binding
    // wrapping it is shared.
    eventBatchSubjectFactoryProvider = DoubleCheck.provider(
        GatewayModule_ProvideEventBatchSubjectFactoryFactory.create(gatewayModuleParam,
            eventNetworkGatewayProvider));
    // One TrackerStateSubjectHolder is shared by the network, campaign network and campaign
    // validation interactors and by the Tracker, so a state change published by one is visible to
    // all of them.
    trackerStateSubjectHolderProvider = DoubleCheck.provider(TrackerStateSubjectHolderFactory.create());
    // Combines the event batch factory, the queue interactor, the shared time holder, the tracker
    // state holder and the preferences, and runs on the main-thread scheduler.
    networkInteractorProvider = DoubleCheck.provider(NetworkInteractorFactory
        .create(provideMainThreadSchedulerProvider, eventBatchSubjectFactoryProvider,
            inAppMessageQueueInteractorProvider, provideCurrentTimeProvider, trackerStateSubjectHolderProvider,
            extendedSessionPreferencesProvider));
    // Campaign network and campaign validation gateways follow the same shape: resource gateway,
    // worker scheduler and session preferences, then a memoized wrapper binding.
    campaignNetworkGatewayProvider = CampaignNetworkGatewayFactory.create(resourceGatewayProvider,
        provideWorkerSchedulerProvider, extendedSessionPreferencesProvider);
    eventSubjectProviderProvider = DoubleCheck.provider(
        GatewayModule_ProvideEventSubjectProviderFactory.create(gatewayModuleParam,
            campaignNetworkGatewayProvider));
    campaignNetworkInteractorProvider = DoubleCheck.provider(CampaignNetworkInteractorFactory
        .create(provideMainThreadSchedulerProvider, eventSubjectProviderProvider,
            trackerStateSubjectHolderProvider, inAppMessageQueueInteractorProvider, provideCurrentTimeProvider,
            extendedSessionPreferencesProvider));
    // The installation detector reads the context and the session preferences; it is exposed to
    // the graph through the memoized InstallationEventSource binding below.
    installationDetectorProvider = ContextArgsFactory.create(provideContextProvider,
        extendedSessionPreferencesProvider);
    installationEventSourceProvider = DoubleCheck.provider(
        GatewayModule_ProvideInstallationEventSourceFactory.create(gatewayModuleParam,
            installationDetectorProvider));
    appInstallTrackerProvider = DoubleCheck.provider(AppInstallTrackerFactory
        .create(provideMainThreadSchedulerProvider, appLaunchEventInteractorProvider,
            providePreferenceIdStoreProvider, installationEventSourceProvider,
            extendedSessionPreferencesProvider));
    // This shared EventSubjectHolder has only one consumer here: the Tracker.
    eventSubjectHolderProvider = DoubleCheck.provider(EventSubjectHolderFactory.create());
    campaignValidationGatewayProvider = CampaignValidationGatewayFactory.create(resourceGatewayProvider,
        provideWorkerSchedulerProvider, extendedSessionPreferencesProvider);
    networkGatewayProvider = DoubleCheck.provider(
        GatewayModule_ProvideNetworkGatewayFactory.create(gatewayModuleParam, campaignValidationGatewayProvider));
    // The same memoized validation interactor goes both to the Tracker and to the
    // InAppCampaignController at the end of initialize.
    campaignValidationInteractorProvider = DoubleCheck.provider(CampaignValidationInteractorFactory
        .create(networkGatewayProvider, trackerStateSubjectHolderProvider, extendedSessionPreferencesProvider,
            provideMainThreadSchedulerProvider));
    // The Tracker needs fifteen providers, so it has to come after every one of them, and those
    // memoized bindings are shared with it; the Tracker itself stays unmemoized here.
    trackerProvider = TrackerFactory.create(appLaunchEventInteractorProvider, queuedProfileInteractorProvider,
        projectEventHandlerProvider, networkInteractorProvider, campaignNetworkInteractorProvider,
        appInstallTrackerProvider, userIdCreationInteractorProvider, sessionIdInteractorProvider,
        trackerStateSubjectHolderProvider, eventSubjectHolderProvider, campaignValidationInteractorProvider,
        addPushRefreshEventInteractorProvider, profileRepositoryProvider, provideMainThreadSchedulerProvider,
        extendedSessionPreferencesProvider);
    // The default cache is used only to build codecPreferencesProvider, which in turn backs the
    // memoized SessionPreferences read by getSessionStore.
    defaultCacheProvider = DoubleCheck.provider(
        GatewayModule_ProvideDefaultCacheFactory.create(gatewayModuleParam));
    codecPreferencesProvider = CodecPreferencesFactory.create(defaultCacheProvider, provideContextProvider);
    sessionPreferencesProvider = DoubleCheck.provider(
        GatewayModule_ProvideSessionPreferencesFactory.create(gatewayModuleParam, codecPreferencesProvider));
    // The notification list gateway takes both schedulers, which suggests work done on the worker
    // and results delivered on the main thread; it feeds the source, interactor and fetcher chain
    // below.
    notificationListGatewayProvider = DoubleCheck.provider(NotificationListGatewayFactory
        .create(provideWorkerSchedulerProvider, provideMainThreadSchedulerProvider, resourceGatewayProvider,
            extendedSessionPreferencesProvider));
    notificationCentreSourceProvider = DoubleCheck.provider(
        GatewayModule_ProvideNotificationCentreSourceFactory.create(gatewayModuleParam,
            notificationListGatewayProvider));
    notificationListingInteractorProvider = DoubleCheck.provider(NotificationCentreInteractorFactory
        .create(notificationCentreSourceProvider, provideMainThreadSchedulerProvider));
    // CarouselInteractorFactory produces the NotificationCenterFetcher binding;
    // getNotificationManager returns this memoized instance.
    provideNotificationCenterFetcherProvider = DoubleCheck.provider(
        CarouselInteractorFactory.create(notificationListingInteractorProvider));
    // The notification response gateway also needs the context, unlike the list gateway, and it is
    // reached through the memoized ProjectConfigStore binding on the next statement.
    notificationCenterGatewayProvider = DoubleCheck.provider(NotificationResponseGatewayFactory
        .create(provideWorkerSchedulerProvider, provideMainThreadSchedulerProvider, provideContextProvider,
            resourceGatewayProvider, extendedSessionPreferencesProvider));
    notificationResponseSourceProvider = DoubleCheck.provider(
        GatewayModule_ProvideNotificationResponseSourceFactory.create(gatewayModuleParam,
            notificationCenterGatewayProvider));
    // The permission popup interactor sits between the response source and the
    // NotificationPermissionManager, which getPushService returns.
    permissionPopupInteractorProvider = DoubleCheck.provider(PermissionPopupInteractorFactory
        .create(notificationResponseSourceProvider, extendedSessionPreferencesProvider));
    notificationPermissionManagerProvider = DoubleCheck.provider(NotifierFactory
        .create(extendedSessionPreferencesProvider, permissionPopupInteractorProvider,
            provideMainThreadSchedulerProvider, provideContextProvider));
    // Assigned last because it needs campaignValidationInteractorProvider; the controller is
    // memoized, so getSelsaRaHelper always hands out the same object.
    provideInAppCampaignControllerProvider = DoubleCheck.provider(
        InAppCampaignControllerFactory.create(campaignValidationInteractorProvider, provideContextProvider));
  }

  /**
   * Each call constructs a new MoshiJsonParser, so callers never share a decoder.
   */
  private JsonDecoder getJsonDecoder() {
    return GatewayModule_ProvideJsonDecoderFactory.provideJsonDecoder(gatewayModule, new MoshiJsonParser());
  }

  @Override
  public InAppCampaignController getSelsaRaHelper() {
    // Returns the memoized controller, so repeated calls give the same instance.
    return provideInAppCampaignControllerProvider.get();
  }

  @Override
  public PreferenceMigrator getSessionStore() {
    // Builds a new migrator on each call, but both preference objects it receives are memoized, so
    // every migrator works on the same two stores.
    return new PreferenceMigrator(extendedSessionPreferencesProvider.get(), sessionPreferencesProvider.get());
  }

  @Override
  public PushReceiver getPushProcessor() {
    // Each call builds a new receiver with new helpers and two new subcomponent builders; only the
    // builders' link to this component and the context are shared.
    return new PushReceiver(getPayloadProcessor(), new NotificationSubcomponentBuilder(appComponent),
        new ReceiverSubcomponentBuilder(appComponent), getResourceValidator(), getPushMessageMapper(),
        context);
  }

  @Override
  public NotificationCenterFetcher getNotificationManager() {
    // Shared fetcher; the first call also builds the list gateway, source and interactor chain
    // behind it.
    return provideNotificationCenterFetcherProvider.get();
  }

  @Override
  public PreferenceSetter getEuPreferenceInteractor() {
    // A new setter on each call, always wrapping the one shared ExtendedSessionPreferences.
    return new PreferenceSetter(extendedSessionPreferencesProvider.get());
  }

  @Override
  public NotificationPermissionManager getPushService() {
    // Returns the memoized manager; its first get() also builds the response gateway and the
    // permission popup interactor.
    return notificationPermissionManagerProvider.get();
  }

  @Override
  public UserIdCreationInteractor getSeldeLixUserIdInteractor() {
    // The same memoized interactor that the event creator and the Tracker depend on, so callers
    // see the same identity state.
    return userIdCreationInteractorProvider.get();
  }

  @Override
  public javax.inject.Provider<Tracker> getTrackerProvider() {
    // Returns the provider itself rather than an instance; callers decide when to call get(), and
    // nothing in this component caches the result.
    return trackerProvider;
  }

  private AppComponent(GatewayModule gatewayModuleParam, Context contextParam,
      ErrorCallback messageErrorCallbackParam) {
    // These two fields are set before initialize runs; they are not read during initialization,
    // only later by the per-call helpers.
    gatewayModule = gatewayModuleParam;
    context = contextParam;
    initialize(gatewayModuleParam, contextParam, messageErrorCallbackParam);
  }

  /**
   * Builds the rich-notification display path for one RichPushConfigOptions; each instance comes
   * from ReceiverSubcomponentBuilder.build and keeps the parent component to reach its context,
   * image loader and resource gateway.
   */
  private static final class ReceiverSubcomponent implements LoggingComponent {
    private final ReceiverSubcomponent receiverSubcomponent = this;

    private final AppComponent appComponent;

    private final NotificationProviderModule notificationProviderModule;

    /**
     * The configuration passed to setConfiguration on the builder; the builder guarantees it is
     * non-null before this class is constructed.
     */
    private final RichPushConfigOptions receiverModule;

    private ActionButtonsBuilder getActionButtonsBuilder() {
      // Takes the parent's memoized resource gateway, so action buttons resolve through the same
      // gateway the network code uses.
      return new ActionButtonsBuilder(appComponent.context, appComponent.resourceGatewayProvider.get());
    }

    private PushEventFactory getRichNotificationBuilder() {
      // Routes the default rich builder through the module's provision method, which returns it
      // typed as PushEventFactory.
      return NotificationProviderModule_ProvideRichNotificationBuilderFactory
          .provideRichNotificationBuilder(notificationProviderModule, getDefaultRichNotificationBuilder());
    }

    private com.seldelix.library.notifications.RichNotificationBuilder getDefaultRichNotificationBuilder() {
      // Calls appComponent.getImageLoader() here and again inside getBigPictureStyleHelper, so the
      // builder and its style extender end up with two separate HttpImageLoader instances.
      return new com.seldelix.library.notifications.RichNotificationBuilder(appComponent.context, appComponent.getImageLoader(),
          getBigPictureStyleHelper(), getActionButtonsBuilder());
    }

    private NotificationStyleExtender getBigPictureStyleHelper() {
      return new NotificationStyleExtender(appComponent.getImageLoader(), appComponent.context);
    }

    @Override
    public RichPushConfigOptions getConfiguration() {
      // Returns the same configuration object that was passed to the builder, not a copy.
      return receiverModule;
    }

    @Override
    public com.seldelix.library.notifications.NotificationDisplayer getNotificationDisplayer() {
      // Every call builds a new displayer with a new rich builder chain; only the configuration
      // and context are shared between calls.
      return new com.seldelix.library.notifications.NotificationDisplayer(getRichNotificationBuilder(), receiverModule, appComponent.context);
    }

    private ReceiverSubcomponent(AppComponent appComponent,
                                 NotificationProviderModule notificationProviderModuleParam,
                                 RichPushConfigOptions receiverModuleParam) {
      this.appComponent = appComponent;
      this.notificationProviderModule = notificationProviderModuleParam;
      this.receiverModule = receiverModuleParam;
    }
  }

  /**
   * Mirrors ReceiverSubcomponent for the standard push path: it uses PushConfigOptions,
   * DefaultNotificationBuilder and app.push.NotificationDisplayer instead of the rich notification
   * classes.
   */
  private static final class NotificationSubcomponent implements ConfigComponent {
    private final NotificationSubcomponent notificationSubcomponent = this;

    private final AppComponent appComponent;

    private final NotificationProviderModule notificationProviderModule;

    private final PushConfigOptions notificationModule;

    private ActionButtonExtender getActionButtonExtender() {
      // Uses the same memoized resource gateway as the receiver path's ActionButtonsBuilder.
      return new ActionButtonExtender(appComponent.context, appComponent.resourceGatewayProvider.get());
    }

    private NotificationBuilder getNotificationBuilder() {
      // The module provision method receives a newly built default builder on every call.
      return NotificationProviderModule_ProvideNotificationBuilderFactory
          .provideNotificationBuilder(notificationProviderModule, getDefaultNotificationBuilder());
    }

    private DefaultNotificationBuilder getDefaultNotificationBuilder() {
      // As on the rich path, two calls to getImageLoader give the builder and the style helper
      // separate loader instances.
      return new DefaultNotificationBuilder(appComponent.context, appComponent.getImageLoader(),
          getBigPictureStyleHelper(), getActionButtonExtender());
    }

    private BigPictureStyleHelper getBigPictureStyleHelper() {
      return new BigPictureStyleHelper(appComponent.getImageLoader(), appComponent.context);
    }

    @Override
    public PushConfigOptions getConfiguration() {
      // Hands back the options object held since construction.
      return notificationModule;
    }

    @Override
    public app.push.NotificationDisplayer getNotificationDisplayer() {
      // Creates a new displayer, builder, helper and loaders on every call.
      return new app.push.NotificationDisplayer(getNotificationBuilder(), notificationModule, appComponent.context);
    }

    private NotificationSubcomponent(AppComponent appComponent,
                                     NotificationProviderModule notificationProviderModuleParam,
                                     PushConfigOptions notificationModuleParam) {
      this.appComponent = appComponent;
      this.notificationProviderModule = notificationProviderModuleParam;
      this.notificationModule = notificationModuleParam;
    }
  }

  /**
   * One of these builders is created per getPushProcessor call and passed into PushReceiver, which
   * decides when to configure and build it.
   */
  private static final class ReceiverSubcomponentBuilder
          implements LoggingComponent.LoggingComponentBuilder {
    private RichPushConfigOptions receiverModule;

    private final AppComponent appComponent;

    @Override
    public ReceiverSubcomponentBuilder setConfiguration(RichPushConfigOptions module) {
      // A null module throws NullPointerException right away; calling this again replaces the
      // previously stored module.
      this.receiverModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public LoggingComponent build() {
      // Throws IllegalStateException if setConfiguration was never called. Each build gets a new
      // NotificationProviderModule, so subcomponents never share one.
      Preconditions.checkBuilderRequirement(receiverModule, RichPushConfigOptions.class);
      return new ReceiverSubcomponent(appComponent, new NotificationProviderModule(), receiverModule);
    }

    /**
     * Private, so only AppComponent can create these builders.
     */
    private ReceiverSubcomponentBuilder(AppComponent appComponent) {
      this.appComponent = appComponent;
    }
  }

  /**
   * Same contract as ReceiverSubcomponentBuilder, but for PushConfigOptions and ConfigComponent.
   */
  private static final class NotificationSubcomponentBuilder
          implements ConfigComponent.ConfigComponentBuilder {
    private PushConfigOptions notificationModule;

    private final AppComponent appComponent;

    @Override
    public NotificationSubcomponentBuilder setConfiguration(PushConfigOptions module) {
      // Rejects null immediately; the last value set is the one build uses.
      this.notificationModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public ConfigComponent build() {
      // Throws IllegalStateException if setConfiguration was never called. A fresh
      // NotificationProviderModule is created per build.
      Preconditions.checkBuilderRequirement(notificationModule, PushConfigOptions.class);
      return new NotificationSubcomponent(appComponent, new NotificationProviderModule(), notificationModule);
    }

    private NotificationSubcomponentBuilder(AppComponent appComponent) {
      this.appComponent = appComponent;
    }
  }

  /**
   * Holds the two inputs until build; context is required, while errorCallback is optional and may
   * stay null.
   */
  private static final class AppComponentBuilder implements AppComponent2.Builder {
    private Context context;

    private ErrorCallback errorCallback;

    @Override
    public AppComponent2 build() {
      // Throws IllegalStateException if context was never called.
      Preconditions.checkBuilderRequirement(context, Context.class);
      // Each build creates a new GatewayModule and a new component, so two builds share no
      // memoized instances.
      return new AppComponent(new GatewayModule(), context, errorCallback);
    }

    @Override
    public AppComponentBuilder context(Context context) {
      // Null is rejected here with NullPointerException, so the builder never stores a null
      // context.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public AppComponentBuilder errorCallback(ErrorCallback errorCallback) {
      // No null check here, unlike context; a null callback reaches initialize, where
      // InstanceFactory.createNullable accepts it.
      this.errorCallback = errorCallback;
      return this;
    }
  }
}
