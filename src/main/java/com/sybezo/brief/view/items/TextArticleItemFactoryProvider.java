/*
 * Supplies TextArticleItemViewHolderFactory objects for injection. Each get call builds a new
 * factory that reuses the single AdViewBinder provider kept here.
 */
package com.sybezo.brief.view.items;

import ads2.AdViewBinder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TextArticleItemFactoryProvider implements Factory<TextArticleItemViewHolderFactory> {
    private final Provider<AdViewBinder> provider;

    public TextArticleItemFactoryProvider(Provider<AdViewBinder> provider) {
        this.provider = provider;
    }

    public static TextArticleItemFactoryProvider create(Provider<AdViewBinder> provider) {
        return new TextArticleItemFactoryProvider(provider);
    }

    /**
     * A null provider is not caught here; it surfaces as a NullPointerException with index 1 from
     * the factory constructor.
     */
    public static TextArticleItemViewHolderFactory newInstance(Provider<AdViewBinder> provider) {
        return new TextArticleItemViewHolderFactory(provider);
    }

    @Override
    public TextArticleItemViewHolderFactory get() {
        return newInstance(this.provider);
    }
}
