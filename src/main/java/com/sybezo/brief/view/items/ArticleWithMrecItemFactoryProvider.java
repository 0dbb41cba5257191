/*
 * Injection factory that hands out ArticleWithMrecItemViewHolderFactory objects. Each one wraps
 * the same AdViewBinder provider, and each get call makes a new one.
 */
package com.sybezo.brief.view.items;

import ads2.AdViewBinder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ArticleWithMrecItemFactoryProvider implements Factory<ArticleWithMrecItemViewHolderFactory> {
    private final Provider<AdViewBinder> provider;

    public ArticleWithMrecItemFactoryProvider(Provider<AdViewBinder> provider) {
        this.provider = provider;
    }

    public static ArticleWithMrecItemFactoryProvider create(Provider<AdViewBinder> provider) {
        return new ArticleWithMrecItemFactoryProvider(provider);
    }

    /**
     * No null check happens in this method or in create; the factory constructor throws
     * NullPointerException with index 1 for a null provider.
     */
    public static ArticleWithMrecItemViewHolderFactory newInstance(Provider<AdViewBinder> provider) {
        return new ArticleWithMrecItemViewHolderFactory(provider);
    }

    @Override
    public ArticleWithMrecItemViewHolderFactory get() {
        return newInstance(this.provider);
    }
}
