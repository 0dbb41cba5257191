package app.di.factory2;

import brief.presenter.BriefAdPresenter;

import app.brief.ads.BriefAdsService;
import app.brief2.BriefListener;

import dagger.internal.Factory;

/**
 * Provider for BriefAdController. Every get() builds a new controller and asks each provider for a
 * value again.
 */
public final class PresenterFactory implements Factory<BriefAdController> {
    private final m8.a_2<BriefAdPresenter> presenterProvider;
    private final m8.a_2<BriefAdsService> helperProvider;
    private final m8.a_2<BriefListener> utilProvider;

    /**
     * The three providers are stored unchanged and only read when get() is called.
     */
    public PresenterFactory(m8.a_2<BriefAdPresenter> presenterProvider,
                            m8.a_2<BriefAdsService> helperProvider, m8.a_2<BriefListener> utilProvider) {
        this.presenterProvider = presenterProvider;
        this.helperProvider = helperProvider;
        this.utilProvider = utilProvider;
    }

    /**
     * Static entry point that only wraps the providers; nothing is resolved yet.
     */
    public static PresenterFactory create(m8.a_2<BriefAdPresenter> presenterProvider,
                                          m8.a_2<BriefAdsService> helperProvider, m8.a_2<BriefListener> utilProvider) {
        return new PresenterFactory(presenterProvider, helperProvider, utilProvider);
    }

    /**
     * Direct construction path that skips the providers. The argument order must match the
     * controller's constructor.
     */
    public static BriefAdController newInstance(BriefAdPresenter presenter,
                                             BriefAdsService service, BriefListener listener) {
        return new BriefAdController(presenter, service, listener);
    }

    @Override
    public BriefAdController get() {
        return newInstance(presenterProvider.get(), helperProvider.get(), utilProvider.get());
    }
}
