/*
 * Builds a BriefVideoController for dependency injection from a feedback presenter, an ads service
 * and a listener. The three providers are stored at construction. get queries them in that order
 * and passes the results to newInstance, which only calls the controller constructor. The factory
 * keeps no controller, so caching, if any, comes from the providers or the surrounding component.
 */
package app.di.factory2;

import brief.presenter.BriefFeedbackPresenter;
import video.BriefVideoController;

import app.brief.ads.BriefAdsService;
import app.brief2.BriefListener;

import dagger.internal.Factory;

/**
 * Provider for BriefVideoController. Each get() returns a fresh controller built from fresh
 * provider values.
 */
public final class ViewModelFactory implements Factory<BriefVideoController> {
    /**
     * Yields the feedback presenter that becomes the controller's first constructor argument.
     */
    private final javax.inject.Provider<BriefFeedbackPresenter> sourceProvider;
    private final javax.inject.Provider<BriefAdsService> helperProvider;
    private final javax.inject.Provider<BriefListener> utilProvider;

    public ViewModelFactory(javax.inject.Provider<BriefFeedbackPresenter> sourceProvider,
                            javax.inject.Provider<BriefAdsService> helperProvider, javax.inject.Provider<BriefListener> utilProvider) {
        this.sourceProvider = sourceProvider;
        this.helperProvider = helperProvider;
        this.utilProvider = utilProvider;
    }

    public static ViewModelFactory create(javax.inject.Provider<BriefFeedbackPresenter> sourceProvider,
                                          javax.inject.Provider<BriefAdsService> helperProvider, javax.inject.Provider<BriefListener> utilProvider) {
        return new ViewModelFactory(sourceProvider, helperProvider, utilProvider);
    }

    public static BriefVideoController newInstance(BriefFeedbackPresenter presenter,
                                                     BriefAdsService service, BriefListener listener) {
        return new BriefVideoController(presenter, service, listener);
    }

    @Override
    public BriefVideoController get() {
        // Argument order must match newInstance: presenter, then service, then listener.
        return newInstance(sourceProvider.get(), helperProvider.get(), utilProvider.get());
    }
}
