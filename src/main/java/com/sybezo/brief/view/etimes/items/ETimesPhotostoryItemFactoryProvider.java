/*
 * Exposes ETimesPhotostoryItemViewHolderFactory to the injection graph. Every get builds a
 * separate factory, but all of them reuse the one AdViewBinder provider given to this object.
 */
package com.sybezo.brief.view.etimes.items;

import ads2.AdViewBinder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ETimesPhotostoryItemFactoryProvider implements Factory<ETimesPhotostoryItemViewHolderFactory> {
    private final Provider<AdViewBinder> provider;

    public ETimesPhotostoryItemFactoryProvider(Provider<AdViewBinder> provider) {
        this.provider = provider;
    }

    public static ETimesPhotostoryItemFactoryProvider create(Provider<AdViewBinder> provider) {
        return new ETimesPhotostoryItemFactoryProvider(provider);
    }

    /**
     * Does no checking of its own; a null provider triggers the NullPointerException, with index
     * 1, in the factory constructor.
     */
    public static ETimesPhotostoryItemViewHolderFactory newInstance(Provider<AdViewBinder> provider) {
        return new ETimesPhotostoryItemViewHolderFactory(provider);
    }

    @Override
    public ETimesPhotostoryItemViewHolderFactory get() {
        return newInstance(this.provider);
    }
}
