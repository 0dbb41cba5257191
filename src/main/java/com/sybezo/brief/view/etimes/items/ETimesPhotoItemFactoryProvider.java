/*
 * Injection factory for ETimesPhotoItemViewHolderFactory. Each get call returns a new factory
 * built around the single stored AdViewBinder provider.
 */
package com.sybezo.brief.view.etimes.items;

import ads2.AdViewBinder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ETimesPhotoItemFactoryProvider implements Factory<ETimesPhotoItemViewHolderFactory> {
    private final Provider<AdViewBinder> provider;

    public ETimesPhotoItemFactoryProvider(Provider<AdViewBinder> provider) {
        this.provider = provider;
    }

    public static ETimesPhotoItemFactoryProvider create(Provider<AdViewBinder> provider) {
        return new ETimesPhotoItemFactoryProvider(provider);
    }

    /**
     * A null provider only surfaces here, as a NullPointerException with index 1 thrown by the
     * factory constructor.
     */
    public static ETimesPhotoItemViewHolderFactory newInstance(Provider<AdViewBinder> provider) {
        return new ETimesPhotoItemViewHolderFactory(provider);
    }

    @Override
    public ETimesPhotoItemViewHolderFactory get() {
        return newInstance(this.provider);
    }
}
