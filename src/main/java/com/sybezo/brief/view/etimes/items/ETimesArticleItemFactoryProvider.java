/*
 * Supplies ETimesArticleItemViewHolderFactory instances to dependency injection, passing on the
 * AdViewBinder provider it was built with. Each get call builds a fresh factory, and all of those
 * factories share that one provider.
 */
package com.sybezo.brief.view.etimes.items;

import ads2.AdViewBinder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ETimesArticleItemFactoryProvider implements Factory<ETimesArticleItemViewHolderFactory> {
    private final Provider<AdViewBinder> provider;

    public ETimesArticleItemFactoryProvider(Provider<AdViewBinder> provider) {
        this.provider = provider;
    }

    public static ETimesArticleItemFactoryProvider create(Provider<AdViewBinder> provider) {
        return new ETimesArticleItemFactoryProvider(provider);
    }

    /**
     * A null provider is not rejected here or in create. It fails later, with a
     * NullPointerException, inside the factory constructor.
     */
    public static ETimesArticleItemViewHolderFactory newInstance(Provider<AdViewBinder> provider) {
        return new ETimesArticleItemViewHolderFactory(provider);
    }

    @Override
    public ETimesArticleItemViewHolderFactory get() {
        return newInstance(this.provider);
    }
}
