/*
 * Supplies DoubleArticleItemViewHolderFactory objects for injection. Each get returns a new
 * factory built on the single AdViewBinder provider held here.
 */
package com.sybezo.brief.view.items;

import ads2.AdViewBinder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DoubleArticleItemFactoryProvider implements Factory<DoubleArticleItemViewHolderFactory> {
    private final Provider<AdViewBinder> provider;

    public DoubleArticleItemFactoryProvider(Provider<AdViewBinder> provider) {
        this.provider = provider;
    }

    public static DoubleArticleItemFactoryProvider create(Provider<AdViewBinder> provider) {
        return new DoubleArticleItemFactoryProvider(provider);
    }

    /**
     * A null provider is accepted here; the factory constructor then throws NullPointerException
     * citing index 1.
     */
    public static DoubleArticleItemViewHolderFactory newInstance(Provider<AdViewBinder> provider) {
        return new DoubleArticleItemViewHolderFactory(provider);
    }

    @Override
    public DoubleArticleItemViewHolderFactory get() {
        return newInstance(this.provider);
    }
}
