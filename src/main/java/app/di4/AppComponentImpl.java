/*
 * Builds and holds the app-wide object graph for one ETimesApplication. initialize only wires
 * providers, and the inject methods later pull instances from them. The push gateway, notification
 * builder and event listener are memoized with DoubleCheck, so the application fields, the base,
 * splash and home activities and the FCM service all receive the same objects. The context and
 * feed loader providers are not memoized and call their module method on every get. Activity
 * injection runs through a DispatchingAndroidInjector whose single entry, BriefActivity, maps to a
 * BriefActivityComponent factory that is handed these app-level providers.
 */
package app.di4;

import android.content.Context;

import app.ads.di.AdsRootComponent;
import app.di.factory.HttpImageDownloader;
import app.di.factory.ImageDownloader;
import app.di.factory.PushEventListener;
import app.di.factory.PushNotificationBuilder;
import app.di.factory.RichNotificationStyler;
import app.priravan.SeldeLixGatewayImpl;
import app.provider.NotificationPermissionPopupGatewayImpl;

import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.activities.BaseActivityInjector;
import com.ixvevel.etimes.common.activities.BriefActivity;
import com.ixvevel.etimes.common.activities.HomeActivity;
import com.ixvevel.etimes.common.activities.HomeActivityInjector;
import com.ixvevel.etimes.common.activities.SplashActivity;
import com.ixvevel.etimes.common.activities.SplashActivityInjector;
import com.ixvevel.etimes.common.application.ApplicationFieldInjector;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.feature.notification.FCMNotificationInjector;
import com.ixvevel.etimes.feature.notification.FCMNotificationService;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import feed.DefaultFeedSource;
import feed.FeedLoaderGateway;
import gateway.GrowthRxGateway;
import permission.NotificationPermissionPopupGateway;

/**
 * The app's component (AppComponent), written by hand in the style of a generated one: the
 * application, the push SDK gateway with its notification builder and action listener, and the
 * ads component are single instances, made when first asked for; the members injections set the
 * fields through the screens' *Injector classes.
 */
public final class AppComponentImpl implements AppComponent {

    /**
     * Kept as a field because the provider lambdas call its methods when they are first asked for,
     * not during initialize.
     */
    private final AppModule appModule;
    private Provider<ETimesApplication> applicationProvider;
    private Provider<Context> provideContextProvider;
    private Provider<ImageDownloader> provideImageDownloadProcessorProvider;
    private Provider<PushNotificationBuilder> pushNotificationBuilderProvider;
    private Provider<PushEventListener> pushEventListenerProvider;
    private Provider<GrowthRxGateway> provideSeldeLixGatewayProvider;
    private Provider<NotificationPermissionPopupGateway> provideNotificationPermissionGatewayProvider;
    private Provider<AdsRootComponent> providePushComponentProvider;
    private Provider<FeedLoaderGateway> provideFeedLoaderGatewayProvider;
    private Provider<AndroidInjector.Factory<?>> briefActivitySubcomponentFactoryProvider;

    /**
     * Only Builder calls this. initialize finishes before the constructor returns, so every
     * provider field is set before any inject method can run.
     */
    private AppComponentImpl(AppModule appModule, ETimesApplication application) {
        this.appModule = appModule;
        initialize(application);
    }

    /**
     * Entry point: application(app) builds the component at once.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * No provider is called here. Each lambda reads the fields when it runs, so the assignment
     * order only matters for arguments evaluated eagerly, and none here read a provider's value.
     */
    private void initialize(final ETimesApplication application) {
        this.applicationProvider = InstanceFactory.create(application);
        // Calls provideContext again on each get. checkNotNullFromProvides throws a
        // NullPointerException if the module returns null.
        this.provideContextProvider = () -> Preconditions.checkNotNullFromProvides(
                appModule.provideContext(applicationProvider.get()));
        // Memoized, so the rich notification styler built below reuses the one
        // HttpImageDownloader.
        this.provideImageDownloadProcessorProvider = DoubleCheck.provider(
                () -> appModule.provideImageDownloadProcessor(new HttpImageDownloader()));
        // Built on the first get. The builder and its styler both take the context, and the styler
        // also takes the shared image downloader.
        this.pushNotificationBuilderProvider = DoubleCheck.provider(
                () -> new PushNotificationBuilder(provideContextProvider.get(),
                        new RichNotificationStyler(provideContextProvider.get(),
                                provideImageDownloadProcessorProvider.get())));
        this.pushEventListenerProvider = DoubleCheck.provider(
                () -> new PushEventListener(provideContextProvider.get()));
        // Takes the same memoized builder and listener that inject(ETimesApplication) sets as the
        // push provider and push adapter, so both paths share one instance of each.
        this.provideSeldeLixGatewayProvider = DoubleCheck.provider(
                () -> appModule.provideSeldeLixGateway(new SeldeLixGatewayImpl(provideContextProvider.get(),
                        pushNotificationBuilderProvider.get(), pushEventListenerProvider.get())));
        // Gets a DoubleCheck.lazy over the gateway provider, so building the popup gateway does
        // not build the push gateway. That happens on the Lazy's first get, and only once.
        this.provideNotificationPermissionGatewayProvider = DoubleCheck.provider(
                () -> appModule.provideNotificationPermissionGateway(
                        new NotificationPermissionPopupGatewayImpl(DoubleCheck.lazy(provideSeldeLixGatewayProvider))));
        // Memoized, so getPushComponent and every BriefActivityComponent's ad screen share one ads
        // root component.
        this.providePushComponentProvider = DoubleCheck.provider(
                () -> appModule.providePushComponent(applicationProvider.get()));
        // Not memoized: each get wraps a new DefaultFeedSource.
        this.provideFeedLoaderGatewayProvider = () -> Preconditions.checkNotNullFromProvides(
                appModule.provideFeedLoaderGateway(new DefaultFeedSource()));
        // The factory receives providers, not values, so each brief activity component resolves
        // them lazily. The ads root component is memoized here, so every factory reaches the same
        // instance.
        this.briefActivitySubcomponentFactoryProvider = () -> new BriefActivityComponent.Factory(
                provideContextProvider, provideFeedLoaderGatewayProvider, providePushComponentProvider);
    }

    /** The activities that AndroidInjection injects, each with its subcomponent's factory. */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories() {
        // A singleton map, so BriefActivity is the only class with an injector factory. Any other
        // activity class finds no entry.
        return Collections.singletonMap(BriefActivity.class, briefActivitySubcomponentFactoryProvider);
    }

    @Override
    public void inject(ETimesApplication instance) {
        // Builds a new DispatchingAndroidInjector on each call. Its second, string-keyed map is
        // empty.
        DaggerApplication_MembersInjector.injectAndroidInjector(instance,
                DispatchingAndroidInjector_Factory.newInstance(injectorFactories(), Collections.emptyMap()));
        // All three getters are memoized, so these fields hold the same objects that the
        // activities and the FCM service receive.
        ApplicationFieldInjector.setNotificationHandler(instance, provideSeldeLixGatewayProvider.get());
        ApplicationFieldInjector.setPushAdapter(instance, pushEventListenerProvider.get());
        ApplicationFieldInjector.setPushProvider(instance, pushNotificationBuilderProvider.get());
    }

    @Override
    public void injectHomeActivity(HomeActivity homeActivity) {
        // Passes a Lazy, so the popup gateway, and with it the push gateway, is only built when
        // HomeActivity first calls get.
        HomeActivityInjector.setPresenterProvider(homeActivity,
                DoubleCheck.lazy(provideNotificationPermissionGatewayProvider));
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
        SplashActivityInjector.setConfigHelper(splashActivity, provideSeldeLixGatewayProvider.get());
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
        BaseActivityInjector.setPresenterFactory(baseActivity, provideSeldeLixGatewayProvider.get());
        BaseActivityInjector.setAnalyticsHelper(baseActivity, pushEventListenerProvider.get());
        BaseActivityInjector.setNavigationHelper(baseActivity, pushNotificationBuilderProvider.get());
    }

    @Override
    public void injectFcmService(FCMNotificationService fcmNotificationService) {
        // The same memoized gateway that the application and the activities receive.
        FCMNotificationInjector.injectMessageHandler(fcmNotificationService, provideSeldeLixGatewayProvider.get());
    }

    @Override
    public AdsRootComponent getPushComponent() {
        // The first call builds the component through appModule with the application. Later calls
        // return that instance.
        return providePushComponentProvider.get();
    }

    public static final class Builder {
        private Builder() {
        }

        public AppComponent application(ETimesApplication application) {
            // A null application throws a NullPointerException here, before any module or
            // component is created.
            Preconditions.checkNotNull(application);
            return new AppComponentImpl(new AppModule(), application);
        }
    }
}
