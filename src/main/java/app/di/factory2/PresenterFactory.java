/*
 * Builds a BriefAdController for dependency injection from a presenter, an ads service and a
 * listener, each pulled from its own provider. create only wraps the three providers. get reads
 * them in presenter, service, listener order and hands the values to newInstance, which calls the
 * controller constructor. Nothing is cached here, so every get call constructs a new controller.
 */
package app.di.factory2;

import brief.presenter.BriefAdPresenter;

import app.brief.ads.BriefAdsService;
import app.brief2.BriefListener;

import dagger.internal.Factory;

public final class PresenterFactory implements Factory<BriefAdController> {
    private final javax.inject.Provider<BriefAdPresenter> presenterProvider;
    private final javax.inject.Provider<BriefAdsService> helperProvider;
    private final javax.inject.Provider<BriefListener> utilProvider;

    public PresenterFactory(javax.inject.Provider<BriefAdPresenter> presenterProvider,
                            javax.inject.Provider<BriefAdsService> helperProvider, javax.inject.Provider<BriefListener> utilProvider) {
        this.presenterProvider = presenterProvider;
        this.helperProvider = helperProvider;
        this.utilProvider = utilProvider;
    }

    public static PresenterFactory create(javax.inject.Provider<BriefAdPresenter> presenterProvider,
                                          javax.inject.Provider<BriefAdsService> helperProvider, javax.inject.Provider<BriefListener> utilProvider) {
        return new PresenterFactory(presenterProvider, helperProvider, utilProvider);
    }

    /**
     * Builds the controller straight from ready dependencies, skipping the providers; get routes
     * through here as well.
     */
    public static BriefAdController newInstance(BriefAdPresenter presenter,
                                             BriefAdsService service, BriefListener listener) {
        return new BriefAdController(presenter, service, listener);
    }

    @Override
    public BriefAdController get() {
        // Each provider is queried on every call; whether the values are shared between
        // controllers depends on how those providers are scoped.
        return newInstance(presenterProvider.get(), helperProvider.get(), utilProvider.get());
    }
}
