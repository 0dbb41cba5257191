/*
 * Hands FullScreenAdItemViewHolderFactory instances to the injection graph. Every get builds a
 * fresh factory that shares this object's AdViewBinder provider.
 */
package com.sybezo.brief.view.items;

import ads2.AdViewBinder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FullScreenAdItemFactoryProvider implements Factory<FullScreenAdItemViewHolderFactory> {
    private final Provider<AdViewBinder> provider;

    public FullScreenAdItemFactoryProvider(Provider<AdViewBinder> provider) {
        this.provider = provider;
    }

    public static FullScreenAdItemFactoryProvider create(Provider<AdViewBinder> provider) {
        return new FullScreenAdItemFactoryProvider(provider);
    }

    /**
     * Performs no validation; a null provider causes the factory constructor to throw
     * NullPointerException with index 1.
     */
    public static FullScreenAdItemViewHolderFactory newInstance(Provider<AdViewBinder> provider) {
        return new FullScreenAdItemViewHolderFactory(provider);
    }

    @Override
    public FullScreenAdItemViewHolderFactory get() {
        return newInstance(this.provider);
    }
}
