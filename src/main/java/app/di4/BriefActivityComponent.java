/*
 * Builds the per-activity graph of the brief screen, from the tabs segment injected into
 * BriefActivity down to each tab's card controllers. Factory.create makes one component per
 * activity instance, and inject pulls a refresh publisher and a new BriefTabsSegment from it. Each
 * tab's section creator builds a new SectionComponent, an inner class that reads the outer
 * providers. Memoized outer providers (refresh publisher, view-occupied publisher, section action
 * handler, ad screen) are therefore shared by every tab. The item router, pager publisher and item
 * action handler are memoized per tab, while card controllers, ads services and view holders are
 * built anew on each get.
 */
package app.di4;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import ads.cursor.AdPresenter;
import ads2.AdViewBinder;
import analytics.listener.AnalyticsListener2;
import app.ads.di.AdsRootComponent;
import app.ads.inject.AdModule;
import app.brief.ads2.AdResponseHolder;
import app.brief.ads2.FooterAdBinder;
import app.brief.ads2.FooterAdContainer;
import app.brief.ads2.FooterAdHolder;
import app.brief.ads2.FooterAdPresenter;
import app.brief.ads2.FooterAdTracker;
import app.brief.ads2.FooterAdView;
import app.brief.ads2.ErrorLoaderAdPresenter;
import app.brief.ads2.FooterAdHandler;
import app.brief.ads2.LabelAdPresenter;
import app.brief.ads2.NativeAdPresenter;
import app.brief.click.BriefArticleClickPresenter;
import app.brief.di.AlternateViewHolderProvider;
import app.brief.di.BriefView;
import app.brief.footer.BriefFooterAdsBinder;
import app.brief.mrec.ArticleWithMrecController;
import app.brief.mrec.BriefMrecAdsBinder;
import app.brief.listener.BriefItemCallbacks;
import app.brief.mapping.BriefItemMapper;
import app.brief.segments.BriefSegmentMapper;
import app.brief.ads3.BriefFooterAdController;
import app.brief2.BriefListener;
import app.brief4.BriefController;
import app.brief5.BriefSectionController;
import app.briefs.BriefsSource;
import app.briefs.SectionSelector;
import app.callback2.ItemCallback;
import app.di.brief.BriefModule;
import app.di.brief.ProvideActivityFactory;
import app.di.brief.ProvideBriefCacheFactory;
import app.di.brief.ProvideBriefConfigFactory;
import app.di.brief.ProvideBriefFeedFactory;
import app.di.brief.ProvideBriefInteractorFactory;
import app.di.brief.ProvideBriefLoaderFactory;
import app.di.brief.ProvideBriefPageLoaderFactory;
import app.di.brief.ProvideBriefPresenterFactory;
import app.di.brief.ProvideBriefPresenterViewFactory;
import app.di.brief.ProvideBriefRepositoryFactory;
import app.di.brief.ProvideBriefRouterFactory;
import app.di.brief.ProvideBriefSectionLoaderFactory;
import app.di.brief.ProvideBriefUseCaseFactory;
import app.di.brief.ProvideBriefViewFactory;
import app.di.brief.ProvideLayoutInflaterFactory;
import app.di.brief.ProvideScreenFactory;
import app.di.factory2.BriefAdController;
import app.di.factory2.PresenterFactory;
import app.di.factory2.ViewModelFactory;
import app.di.section.SectionPresenterFactory;
import app.di2.BriefViewComponent;
import app.factories.BriefAnimationGate;
import app.factories.BriefCountText;
import app.factories.BriefSectionsRepository;
import app.factories.CurrentSectionStore;
import app.factories.SectionItemFactory;
import app.factories.TranslationsProvider;
import app.feed2.FeedTabViewModel;
import app.lifecycle.Cancellable;
import app.brief3.BriefActivityInjector;
import app.sectionpage.SectionPageSource;
import app.segment.BriefSegmentItemFactory;
import app.segment.SegmentItemHandler;
import app.settings.SettingsProvider;
import app.tabs.presenter.TabsScreenController;
import app.ui.backnav.ActivityBackPressListener;
import brief.ads.BriefFooterAds;
import controller.BriefClickController;
import textcontroller.TextController;
import brief.navigation.BriefRefreshPublisher;
import brief.navigation.PagerNavigationPublisher;
import brief.navigation.SectionItemRouter;
import brief.navigation.ViewOccupiedPublisher;
import brief.presenter.BriefAdPresenter;
import brief.presenter.BriefBookmarkPresenter;
import brief.presenter.BriefFeedbackPresenter;
import brief.presenter.BriefFooterAdPresenter;
import brief.presenter.BriefHeaderPresenter;
import brief.presenter.BriefSettingsPresenter;
import brief.presenter.BriefSimplePresenter;
import brief.presenter.BriefTopicPresenter;
import brief.presenter.BriefItemActionPresenter;
import brief.presenter.BriefStoryPresenter;
import brief.presenter.BriefSwitchPresenter;
import brief.presenter.BriefVisibilityPresenter;
import brief.presenter.TabsPresenter;
import brief.presenter2.BriefSectionPresenter;
import brief.segment.BriefSectionCreator;
import brief.segment.BriefTabsSegment;
import brief.segment.BriefTabsViewHolderFactory;
import brief.tabs.BriefTabsPresenter;
import com.ixvevel.etimes.common.activities.BriefActivity;
import com.sybezo.brief.entity.item.BriefTemplate;
import com.sybezo.brief.view.etimes.items.ETimesArticleItemFactoryProvider;
import com.sybezo.brief.view.etimes.items.ETimesContentConsumedItemFactoryProvider;
import com.sybezo.brief.view.etimes.items.ETimesPhotoItemFactoryProvider;
import com.sybezo.brief.view.etimes.items.ETimesPhotostoryItemFactoryProvider;
import com.sybezo.brief.view.etimes.items.EtimesVideoItemFactoryProvider;
import com.sybezo.brief.view.items.ArticleWithMrecItemFactoryProvider;
import com.sybezo.brief.view.items.DoubleArticleItemFactoryProvider;
import com.sybezo.brief.view.items.FullScreenAdItemFactoryProvider;
import com.sybezo.brief.view.items.MovieReviewItemFactoryProvider;
import com.sybezo.brief.view.items.NativeAdItemFactoryProvider;
import com.sybezo.brief.view.items.PrimeItemViewHolderFactory;
import com.sybezo.brief.view.items.TextArticleItemFactoryProvider;
import com.sybezo.brief.view.section.EtimesBriefSectionViewHolderFactory;
import com.sybezo.brief.view.tabs.ETimesBriefTabsViewHolderFactory;
import com.sybezo.reader.app.features.home.brief.interactor.BriefAnalyticsTracker;
import com.sybezo.reader.app.features.home.brief.interactor.BriefDeepLinkMerger;
import com.sybezo.reader.app.features.home.brief.interactor.BriefFeedTransformer;
import com.sybezo.reader.app.features.home.brief.interactor.BriefFeedTransformerImpl;
import com.sybezo.reader.app.features.home.brief.interactor.BriefItemStoreImpl;
import com.sybezo.reader.app.features.home.brief.interactor.BriefReadInteractor;
import com.sybezo.reader.app.features.home.brief.interactor.BriefResponseOrganiser;
import com.sybezo.reader.app.features.home.brief.interactor.BriefResponseOrganiserImpl;
import com.sybezo.reader.app.features.home.brief.interactor.BriefSectionPageLoaderFeedImpl;
import com.sybezo.reader.app.features.home.brief.interactor.StubVisibilityChecker;
import com.sybezo.segment.manager.SegmentViewHolderFactory;

import java.util.EnumMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import feed.FeedLoaderGateway;
import io.reactivex.Scheduler;
import sectionaction.BriefItemActions;
import sectionaction.SectionActionDependency;
import segment.ViewHolderFactory;
import signin.SignInVisibilityModifier;
import ui.feed.actions.ActionCallback;
import ui.feed.actions.ItemActionHandler;
import ui.feed.actions.SectionActionHandler;

/**
 * The brief screen's subcomponent (BriefModule and AdModule), written by hand in the style of a
 * generated one: the refresh and view-occupied publishers, the ad loader and the sections' router
 * are single instances per activity; each tab gets its own section component, whose cards share
 * the section's item router and pager publisher.
 */
public final class BriefActivityComponent implements AndroidInjector<BriefActivity> {

    /** Registered in the app component's injector map under BriefActivity. */
    public static final class Factory implements AndroidInjector.Factory<BriefActivity> {
        /**
         * App-level providers, kept as providers and passed through unchanged so each component
         * resolves them lazily.
         */
        private final Provider<Context> contextProvider;
        private final Provider<FeedLoaderGateway> feedLoaderGatewayProvider;
        private final Provider<AdsRootComponent> adsRootComponentProvider;

        Factory(Provider<Context> contextProvider, Provider<FeedLoaderGateway> feedLoaderGatewayProvider,
                Provider<AdsRootComponent> adsRootComponentProvider) {
            this.contextProvider = contextProvider;
            this.feedLoaderGatewayProvider = feedLoaderGatewayProvider;
            this.adsRootComponentProvider = adsRootComponentProvider;
        }

        @Override
        public AndroidInjector<BriefActivity> create(BriefActivity instance) {
            // A null activity throws a NullPointerException before the modules are created.
            Preconditions.checkNotNull(instance);
            // Fresh BriefModule and AdModule per activity, so nothing memoized here carries over
            // to another BriefActivity.
            return new BriefActivityComponent(new BriefModule(), new AdModule(), contextProvider,
                    feedLoaderGatewayProvider, adsRootComponentProvider, instance);
        }
    }

    private final BriefModule briefModule;
    private final AdModule adModule;
    private final Provider<Context> contextProvider;
    private final Provider<FeedLoaderGateway> feedLoaderGatewayProvider;
    /**
     * The ads root component provider is not kept as a field: initialize hands it straight to the
     * ad screen factory.
     */
    private Provider<BriefActivity> activityProvider;
    private Provider<Activity> provideActivityProvider;
    private Provider<LayoutInflater> provideLayoutInflaterProvider;
    /**
     * Memoized, so the activity's injected presenter, the section action dependency, the tabs
     * controller, content-consumed cards and every section controller receive one publisher.
     */
    private Provider<BriefRefreshPublisher> provideBriefConfigProvider;
    /**
     * Memoized and shared by the ad loader, the tabs controller and every section controller.
     */
    private Provider<ViewOccupiedPublisher> viewOccupiedPublisherProvider;
    private Provider<SectionSelector> provideBriefCacheProvider;
    private Provider<BriefsSource> provideBriefPageLoaderProvider;
    private Provider<ActionCallback> provideBriefPresenterViewProvider;
    private Provider<Scheduler> provideMainThreadSchedulerProvider;
    private Provider<ItemCallback> provideBriefRouterProvider;
    private Provider<BriefListener> provideBriefInteractorProvider;
    private Provider<AnalyticsListener2> provideBriefLoaderProvider;
    private Provider<SectionActionHandler> provideBriefViewProvider;
    private Provider<Cancellable> provideBriefRepositoryProvider;
    private Provider<BriefFeedTransformer> provideBriefUseCaseProvider;
    private Provider<SectionPageSource> provideBriefSectionLoaderProvider;
    /**
     * Memoized per component, so all ad loaders of this activity share one AdPresenter.
     */
    private Provider<AdPresenter> provideScreenProvider;
    private Provider<SettingsProvider> provideAdLoaderProvider;
    private Provider<SignInVisibilityModifier> provideBriefPresenterProvider;
    private Provider<Map<BriefTemplate, SegmentViewHolderFactory>> provideViewHolderFactoriesProvider;
    private Provider<ViewHolderFactory> defaultViewHolderProvider;
    private Provider<ViewHolderFactory> alternateViewHolderProvider;
    private Provider<BriefTabsSegment> briefTabsSegmentProvider;

    private BriefActivityComponent(BriefModule briefModule, AdModule adModule, Provider<Context> contextProvider,
                                   Provider<FeedLoaderGateway> feedLoaderGatewayProvider,
                                   Provider<AdsRootComponent> adsRootComponentProvider, BriefActivity activity) {
        this.briefModule = briefModule;
        this.adModule = adModule;
        this.contextProvider = contextProvider;
        this.feedLoaderGatewayProvider = feedLoaderGatewayProvider;
        initialize(adsRootComponentProvider, activity);
    }

    private void initialize(Provider<AdsRootComponent> adsRootComponentProvider, BriefActivity activity) {
        // Wraps the given activity, so every get returns that same instance.
        this.activityProvider = InstanceFactory.create(activity);
        this.provideActivityProvider = ProvideActivityFactory.create(briefModule, activityProvider);
        this.provideLayoutInflaterProvider = ProvideLayoutInflaterFactory.create(briefModule, activityProvider);
        // DoubleCheck over the module factory makes the publisher a single instance for this
        // activity.
        this.provideBriefConfigProvider = DoubleCheck.provider(ProvideBriefConfigFactory.create(briefModule));
        this.viewOccupiedPublisherProvider = DoubleCheck.provider(ViewOccupiedPublisher::new);
        // Not wrapped in DoubleCheck, so the sections repository and the tabs controller each call
        // get separately.
        this.provideBriefCacheProvider = ProvideBriefCacheFactory.create(briefModule,
                () -> new CurrentSectionStore(contextProvider.get()));
        // The repository takes the context, the app feed loader, new translation and item
        // factories and the current section store from the provider above.
        this.provideBriefPageLoaderProvider = ProvideBriefPageLoaderFactory.create(briefModule,
                () -> new BriefSectionsRepository(contextProvider.get(), feedLoaderGatewayProvider.get(),
                        new TranslationsProvider(), new SectionItemFactory(), provideBriefCacheProvider.get()));
        // The back-press listener wraps the activity from the module's activity factory.
        this.provideBriefPresenterViewProvider = ProvideBriefPresenterViewFactory.create(briefModule,
                () -> new ActivityBackPressListener(provideActivityProvider.get()));
        // Calls the module on each get and throws a NullPointerException if it returns null.
        this.provideMainThreadSchedulerProvider = () -> Preconditions.checkNotNullFromProvides(
                adModule.provideMainThreadScheduler());
        this.provideBriefRouterProvider = ProvideBriefRouterFactory.create(briefModule,
                () -> new BriefItemCallbacks(contextProvider.get()));
        // The item store wraps the item callbacks from the router provider, which the read
        // interactor below also uses.
        this.provideBriefInteractorProvider = ProvideBriefInteractorFactory.create(briefModule,
                () -> new BriefItemStoreImpl(provideBriefRouterProvider.get()));
        this.provideBriefLoaderProvider = ProvideBriefLoaderFactory.create(briefModule,
                () -> new BriefAnalyticsTracker(activityProvider.get()));
        // Memoized, so every tab's item actions and section presenter share one
        // SectionActionDependency built on the activity and the refresh publisher.
        this.provideBriefViewProvider = DoubleCheck.provider(ProvideBriefViewFactory.create(briefModule,
                () -> new SectionActionDependency(provideActivityProvider.get(), provideBriefConfigProvider.get())));
        this.provideBriefRepositoryProvider = ProvideBriefRepositoryFactory.create(briefModule,
                () -> new BriefAnimationGate(activityProvider.get()));
        // A local provider, used only by the feed transformer provider below.
        Provider<BriefResponseOrganiser> provideBriefFeedProvider = ProvideBriefFeedFactory.create(briefModule,
                () -> new BriefResponseOrganiserImpl(new BriefReadInteractor(provideBriefRouterProvider.get())));
        this.provideBriefUseCaseProvider = ProvideBriefUseCaseFactory.create(briefModule,
                () -> new BriefFeedTransformerImpl(provideBriefFeedProvider.get(), new SectionItemFactory()));
        // The section loader takes the app feed loader, the feed transformer and new translations,
        // count text and deep-link merger objects.
        this.provideBriefSectionLoaderProvider = ProvideBriefSectionLoaderFactory.create(briefModule,
                () -> new BriefSectionPageLoaderFeedImpl(feedLoaderGatewayProvider.get(),
                        provideBriefUseCaseProvider.get(), new TranslationsProvider(), new BriefCountText(),
                        new BriefDeepLinkMerger()));
        // Memoized: the ad screen is built once from the app's ads root component and this
        // activity.
        this.provideScreenProvider = DoubleCheck.provider(ProvideScreenFactory.create(briefModule,
                adsRootComponentProvider, activityProvider));
        // Not memoized: each get asks the ad module for a new loader, handing it the memoized
        // screen provider and the shared view-occupied publisher.
        this.provideAdLoaderProvider = () -> Preconditions.checkNotNullFromProvides(
                adModule.provideAdLoader(provideScreenProvider, viewOccupiedPublisherProvider.get()));
        // A method reference used as the provider: each get builds a new StubVisibilityChecker.
        this.provideBriefPresenterProvider = ProvideBriefPresenterFactory.create(briefModule, StubVisibilityChecker::new);
        // Every item factory provider gets this same provider, and each get builds a new
        // AdViewBinder.
        Provider<AdViewBinder> adViewBinderProvider = AdViewBinder::new;
        // Rebuilds the template factory map on each get, passing the module twelve item factories.
        // BriefView asks for it each time one is built.
        this.provideViewHolderFactoriesProvider = () -> Preconditions.checkNotNullFromProvides(
                briefModule.provideViewHolderFactories(
                        ETimesArticleItemFactoryProvider.newInstance(adViewBinderProvider),
                        ArticleWithMrecItemFactoryProvider.newInstance(adViewBinderProvider),
                        DoubleArticleItemFactoryProvider.newInstance(adViewBinderProvider),
                        MovieReviewItemFactoryProvider.newInstance(adViewBinderProvider),
                        new PrimeItemViewHolderFactory(),
                        ETimesContentConsumedItemFactoryProvider.newInstance(adViewBinderProvider),
                        EtimesVideoItemFactoryProvider.newInstance(adViewBinderProvider),
                        ETimesPhotoItemFactoryProvider.newInstance(adViewBinderProvider),
                        FullScreenAdItemFactoryProvider.newInstance(adViewBinderProvider),
                        NativeAdItemFactoryProvider.newInstance(adViewBinderProvider),
                        TextArticleItemFactoryProvider.newInstance(adViewBinderProvider),
                        ETimesPhotostoryItemFactoryProvider.newInstance(adViewBinderProvider)));
        // The view holders draw with the activity's context (its theme, its dialogs).
        Provider<Context> viewContextProvider = () -> activityProvider.get();
        // Not memoized: each get builds a BriefView with the activity's context, the inflater and
        // a new factory map.
        this.defaultViewHolderProvider = () -> new BriefView(viewContextProvider.get(),
                provideLayoutInflaterProvider.get(), provideViewHolderFactoriesProvider.get());
        // The section view holder factory is given the providers themselves, so it can build
        // default BriefViews when it needs them.
        this.alternateViewHolderProvider = () -> new AlternateViewHolderProvider(new EtimesBriefSectionViewHolderFactory(
                viewContextProvider, provideLayoutInflaterProvider, defaultViewHolderProvider));
        // Each build() returns a new SectionComponent, so each tab created through
        // BriefSectionCreator gets its own router, pager publisher and item action handler.
        Provider<BriefViewComponent.BriefViewComponentBuilderFactory> sectionComponentFactoryProvider =
                () -> () -> new SectionComponent();
        // Not memoized: each get builds the whole tabs graph. The tabs controller combines the
        // presenter, the sections repository, the section store and both shared publishers.
        this.briefTabsSegmentProvider = () -> new BriefTabsSegment(
                new TabsScreenController(
                        new TabsPresenter(new BriefTabsPresenter(),
                                new BriefSectionCreator(sectionComponentFactoryProvider.get()),
                                provideBriefPresenterViewProvider.get(), provideMainThreadSchedulerProvider.get()),
                        provideBriefPageLoaderProvider.get(), provideBriefCacheProvider.get(),
                        provideBriefConfigProvider.get(), viewOccupiedPublisherProvider.get()),
                new BriefTabsViewHolderFactory(new ETimesBriefTabsViewHolderFactory(
                        viewContextProvider, provideLayoutInflaterProvider, alternateViewHolderProvider)));
    }

    /**
     * Each call injects the memoized refresh publisher and a newly built tabs segment.
     */
    @Override
    public void inject(BriefActivity instance) {
        BriefActivityInjector.injectPresenter(instance, provideBriefConfigProvider.get());
        BriefActivityInjector.injectDataSource(instance, briefTabsSegmentProvider.get());
    }

    /** One tab's section page: its controller, its cards' controllers and their item router. */
    private final class SectionComponent implements BriefViewComponent {
        /**
         * Memoized within this section, and shared by its item actions and its section controller.
         */
        private final Provider<SectionItemRouter> sectionItemRouterProvider = DoubleCheck.provider(SectionItemRouter::new);
        /**
         * Memoized within this section, and shared by the content-consumed cards and the section
         * controller.
         */
        private final Provider<PagerNavigationPublisher> pagerNavigationPublisherProvider =
                DoubleCheck.provider(PagerNavigationPublisher::new);
        /**
         * One per section: it combines the activity-wide section action handler with this
         * section's item router.
         */
        private final Provider<ItemActionHandler> itemActionHandlerProvider = DoubleCheck.provider(
                () -> new BriefItemActions(provideBriefViewProvider.get(), sectionItemRouterProvider.get()));
        /**
         * Not memoized: each get asks the outer ad loader provider for a new loader and calls
         * createAdLoader, so each card controller built here gets its own ads service.
         */
        private final Provider<app.brief.ads.BriefAdsService> adsServiceProvider =
                () -> provideAdLoaderProvider.get().createAdLoader();

        /** The controller of each card template. */
        private Map<BriefTemplate, Provider<? extends SegmentItemHandler>> controllers() {
            // The map values are providers, not controllers. An EnumMap keyed by BriefTemplate
            // holds at most one provider per template, and a later put for the same key would
            // replace the earlier one.
            Map<BriefTemplate, Provider<? extends SegmentItemHandler>> map = new EnumMap<>(BriefTemplate.class);
            // Most entries follow this pattern: a new view-data object, a presenter over it with
            // the section's item actions and the analytics listener, then a controller with a new
            // ads service and the item store.
            map.put(BriefTemplate.Article, () -> new BriefClickController(
                    new BriefStoryPresenter(new FooterAdPresenter(), itemActionHandlerProvider.get(),
                            provideBriefLoaderProvider.get()),
                    adsServiceProvider.get(), provideBriefInteractorProvider.get()));
            map.put(BriefTemplate.ArticleMrec, () -> new ArticleWithMrecController(
                    new BriefHeaderPresenter(new LabelAdPresenter(), itemActionHandlerProvider.get(),
                            provideBriefLoaderProvider.get()),
                    adsServiceProvider.get(), provideBriefInteractorProvider.get()));
            map.put(BriefTemplate.DoubleArticle, () -> new BriefArticleClickPresenter(
                    new BriefItemActionPresenter(new FooterAdContainer(), itemActionHandlerProvider.get(),
                            provideBriefLoaderProvider.get()),
                    adsServiceProvider.get(), provideBriefInteractorProvider.get()));
            map.put(BriefTemplate.MovieReview, () -> new BriefFooterAds(
                    new BriefBookmarkPresenter(new FooterAdView(), itemActionHandlerProvider.get(),
                            provideBriefLoaderProvider.get()),
                    adsServiceProvider.get(), provideBriefInteractorProvider.get()));
            // Prime's presenter takes no analytics listener. Instead, the controller gets an extra
            // sign-in visibility modifier from the stub visibility provider.
            map.put(BriefTemplate.Prime, () -> new BriefController(
                    new BriefVisibilityPresenter(new app.brief.ads2.SignInVisibilityModifier(),
                            itemActionHandlerProvider.get()),
                    provideBriefPresenterProvider.get(), adsServiceProvider.get(), provideBriefInteractorProvider.get()));
            // Content-consumed cards also get this section's pager publisher and the activity-wide
            // refresh publisher, ahead of the ads service and item store.
            map.put(BriefTemplate.ContentConsumed, () -> new BriefFooterAdController(
                    new BriefFooterAdPresenter(new FooterAdHolder(), itemActionHandlerProvider.get(),
                            provideBriefLoaderProvider.get()),
                    pagerNavigationPublisherProvider.get(), provideBriefConfigProvider.get(),
                    adsServiceProvider.get(), provideBriefInteractorProvider.get()));
            // Video, Photo and FullScreenAd entries come from factory create methods. These
            // receive the ads service and item store providers rather than instances, along with a
            // presenter provider.
            map.put(BriefTemplate.Video, ViewModelFactory.create(
                    () -> new BriefFeedbackPresenter(new FooterAdTracker(), itemActionHandlerProvider.get(),
                            provideBriefLoaderProvider.get()),
                    adsServiceProvider, provideBriefInteractorProvider));
            map.put(BriefTemplate.Photo, PresenterFactory.create(
                    () -> new BriefAdPresenter(new AdResponseHolder(), itemActionHandlerProvider.get(),
                            provideBriefLoaderProvider.get()),
                    adsServiceProvider, provideBriefInteractorProvider));
            map.put(BriefTemplate.PhotoStory, () -> new BriefFooterAdsBinder(
                    new BriefSwitchPresenter(new FooterAdBinder(), itemActionHandlerProvider.get(),
                            provideBriefLoaderProvider.get()),
                    adsServiceProvider.get(), provideBriefInteractorProvider.get()));
            // The full-screen ad presenter takes no analytics listener, only the error-loader view
            // data and the item actions.
            map.put(BriefTemplate.FullScreenAd, SectionPresenterFactory.create(
                    () -> new BriefSimplePresenter(new ErrorLoaderAdPresenter(), itemActionHandlerProvider.get()),
                    adsServiceProvider, provideBriefInteractorProvider));
            map.put(BriefTemplate.NativeAd, () -> new BriefMrecAdsBinder(
                    new BriefSettingsPresenter(new NativeAdPresenter(), itemActionHandlerProvider.get(),
                            provideBriefLoaderProvider.get()),
                    adsServiceProvider.get(), provideBriefInteractorProvider.get()));
            map.put(BriefTemplate.TextArticle, () -> new TextController(
                    new BriefTopicPresenter(new FooterAdHandler(), itemActionHandlerProvider.get(),
                            provideBriefLoaderProvider.get()),
                    adsServiceProvider.get(), provideBriefInteractorProvider.get()));
            // A new map is built on each call. sectionController calls this once per controller it
            // creates.
            return map;
        }

        @Override
        public BriefSectionController sectionController() {
            // The section presenter gets a new tab view model and a segment mapper over a fresh
            // controller map, along with the analytics listener, the shared action handler, an
            // animation gate and the main-thread scheduler.
            BriefSectionPresenter presenter = new BriefSectionPresenter(new FeedTabViewModel(),
                    new BriefSegmentMapper(new BriefSegmentItemFactory(controllers())),
                    provideBriefLoaderProvider.get(), provideBriefViewProvider.get(),
                    provideBriefRepositoryProvider.get(), provideMainThreadSchedulerProvider.get());
            // Calling sectionController twice on one component gives two controllers that share
            // this section's pager publisher and item router, as well as the activity-wide
            // publishers.
            return new BriefSectionController(presenter, provideBriefSectionLoaderProvider.get(), new BriefItemMapper(),
                    pagerNavigationPublisherProvider.get(), sectionItemRouterProvider.get(),
                    provideBriefConfigProvider.get(), viewOccupiedPublisherProvider.get());
        }
    }
}
