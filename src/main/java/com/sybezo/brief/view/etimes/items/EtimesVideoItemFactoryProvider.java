/*
 * Provides EtimesVideoItemViewHolderFactory instances for injection. Each get call yields a new
 * factory that shares the AdViewBinder provider stored here.
 */
package com.sybezo.brief.view.etimes.items;

import ads2.AdViewBinder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class EtimesVideoItemFactoryProvider implements Factory<EtimesVideoItemViewHolderFactory> {
    private final Provider<AdViewBinder> provider;

    public EtimesVideoItemFactoryProvider(Provider<AdViewBinder> provider) {
        this.provider = provider;
    }

    public static EtimesVideoItemFactoryProvider create(Provider<AdViewBinder> provider) {
        return new EtimesVideoItemFactoryProvider(provider);
    }

    /**
     * A null provider passes through here and is rejected by the factory constructor with a
     * NullPointerException for index 1.
     */
    public static EtimesVideoItemViewHolderFactory newInstance(Provider<AdViewBinder> provider) {
        return new EtimesVideoItemViewHolderFactory(provider);
    }

    @Override
    public EtimesVideoItemViewHolderFactory get() {
        return newInstance(this.provider);
    }
}
