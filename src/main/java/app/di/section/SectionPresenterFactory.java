/*
 * Builds FullScreenAdPresenter instances by constructor injection rather than through a module.
 * get pulls a BriefSimplePresenter, a BriefAdsService and a BriefListener from their providers and
 * passes them, in that order, to newInstance. Each get call creates a new presenter, and this
 * factory keeps no instance.
 */
package app.di.section;

import app.brief.ads.BriefAdsService;
import app.brief2.BriefListener;
import brief.presenter.BriefSimplePresenter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SectionPresenterFactory implements Factory<FullScreenAdPresenter> {
    private final Provider<BriefSimplePresenter> sourceProvider;

    private final Provider<BriefAdsService> cacheProvider;

    private final Provider<BriefListener> loaderProvider;

    public SectionPresenterFactory(Provider<BriefSimplePresenter> sourceProvider,
                                   Provider<BriefAdsService> cacheProvider,
                                   Provider<BriefListener> loaderProvider) {
        this.sourceProvider = sourceProvider;
        this.cacheProvider = cacheProvider;
        this.loaderProvider = loaderProvider;
    }

    @Override
    public FullScreenAdPresenter get() {
        return newInstance(sourceProvider.get(), cacheProvider.get(), loaderProvider.get());
    }

    public static SectionPresenterFactory create(Provider<BriefSimplePresenter> sourceProvider,
                                                 Provider<BriefAdsService> cacheProvider,
                                                 Provider<BriefListener> loaderProvider) {
        return new SectionPresenterFactory(sourceProvider, cacheProvider, loaderProvider);
    }

    /**
     * Calls the constructor directly, so unlike the module-backed factories there is no null
     * check, since a constructor cannot return null. Generated code can call this to build the
     * presenter from dependencies it has already resolved.
     */
    public static FullScreenAdPresenter newInstance(BriefSimplePresenter source, BriefAdsService cache, BriefListener loader) {
        return new FullScreenAdPresenter(source, cache, loader);
    }
}
