/*
 * Dagger factory that builds a BriefFooterAds from a bookmark presenter, an ads service and a
 * brief listener. get pulls a value from each provider and hands them to newInstance, so every
 * call constructs a new BriefFooterAds. newInstance can also be called directly with ready-made
 * dependencies.
 */
package brief.ads;

import brief.presenter.BriefBookmarkPresenter;

import app.brief.ads.BriefAdsService;
import app.brief2.BriefListener;

import dagger.internal.Factory;

import javax.inject.Provider;
public final class ListenerFactory implements Factory<BriefFooterAds> {
    private final Provider<BriefBookmarkPresenter> presenterProvider;
    private final Provider<BriefAdsService> adsServiceProvider;
    private final Provider<BriefListener> listenerProvider;

    public ListenerFactory(Provider<BriefBookmarkPresenter> provider,
                           Provider<BriefAdsService> provider2,
                           Provider<BriefListener> provider3) {
        this.presenterProvider = provider;
        this.adsServiceProvider = provider2;
        this.listenerProvider = provider3;
    }

    public static ListenerFactory create(Provider<BriefBookmarkPresenter> provider,
                                         Provider<BriefAdsService> provider2,
                                         Provider<BriefListener> provider3) {
        return new ListenerFactory(provider, provider2, provider3);
    }

    public static BriefFooterAds newInstance(BriefBookmarkPresenter presenter,
                                             BriefAdsService adsService,
                                             BriefListener listener) {
        return new BriefFooterAds(presenter, adsService, listener);
    }

    @Override
    public BriefFooterAds get() {
        // Providers are read in constructor-argument order: presenter, ads service, listener. Each
        // call to get asks all three again.
        return newInstance(this.presenterProvider.get(), this.adsServiceProvider.get(), this.listenerProvider.get());
    }
}
