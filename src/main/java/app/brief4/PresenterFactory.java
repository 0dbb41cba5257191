/*
 * Dagger factory that builds a BriefController from four injected providers. Each get call
 * resolves every provider once and passes the four values to newPresenter, which always calls the
 * BriefController constructor, so the factory itself caches nothing. create wraps the providers in
 * a new factory, and newPresenter lets a caller that already holds the four instances build a
 * controller without providers.
 */
package app.brief4;

import brief.presenter.BriefVisibilityPresenter;

import app.brief.ads.BriefAdsService;
import app.brief2.BriefListener;
import javax.inject.Provider;
import signin.SignInVisibilityModifier;

import dagger.internal.Factory;

public final class PresenterFactory implements Factory<BriefController> {
    /**
     * The field names do not follow their types; what matters is the argument order: presenter,
     * sign-in modifier, ads service, listener.
     */
    private final Provider<BriefVisibilityPresenter> dataSourceProvider;
    private final Provider<SignInVisibilityModifier> routerProvider;
    private final Provider<BriefAdsService> analyticsProvider;
    private final Provider<BriefListener> loggerProvider;

    public PresenterFactory(Provider<BriefVisibilityPresenter> dataSourceProvider,
                                   Provider<SignInVisibilityModifier> routerProvider,
                                   Provider<BriefAdsService> analyticsProvider,
                                   Provider<BriefListener> loggerProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.routerProvider = routerProvider;
        this.analyticsProvider = analyticsProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public BriefController get() {
        // Arguments evaluate left to right, so the providers are asked in field order.
        return newPresenter(dataSourceProvider.get(),
                routerProvider.get(),
                analyticsProvider.get(),
                loggerProvider.get()
        );
    }

    public static PresenterFactory create(Provider<BriefVisibilityPresenter> dataSourceProvider,
                                   Provider<SignInVisibilityModifier> routerProvider, Provider<BriefAdsService> analyticsProvider,
                                   Provider<BriefListener> loggerProvider) {
        return new PresenterFactory(dataSourceProvider, routerProvider, analyticsProvider, loggerProvider);
    }

    public static BriefController newPresenter(BriefVisibilityPresenter dataSource, SignInVisibilityModifier router,
                                           BriefAdsService analytics, BriefListener logger) {
        return new BriefController(dataSource, router, analytics, logger);
    }
}
