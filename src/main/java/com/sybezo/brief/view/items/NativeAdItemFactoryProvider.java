/*
 * Provides NativeAdItemViewHolderFactory instances for injection. Each get builds a new one
 * sharing the AdViewBinder provider stored here.
 */
package com.sybezo.brief.view.items;

import ads2.AdViewBinder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NativeAdItemFactoryProvider implements Factory<NativeAdItemViewHolderFactory> {
    private final Provider<AdViewBinder> provider;

    public NativeAdItemFactoryProvider(Provider<AdViewBinder> provider) {
        this.provider = provider;
    }

    public static NativeAdItemFactoryProvider create(Provider<AdViewBinder> provider) {
        return new NativeAdItemFactoryProvider(provider);
    }

    /**
     * No check is made here; the factory constructor throws NullPointerException with index 1 if
     * provider is null.
     */
    public static NativeAdItemViewHolderFactory newInstance(Provider<AdViewBinder> provider) {
        return new NativeAdItemViewHolderFactory(provider);
    }

    @Override
    public NativeAdItemViewHolderFactory get() {
        return newInstance(this.provider);
    }
}
