/*
 * Creates ETimesContentConsumedItemViewHolderFactory objects for injection, each wrapping the same
 * AdViewBinder provider this instance received. No AdViewBinder is requested here; that only
 * happens when a view holder is created.
 */
package com.sybezo.brief.view.etimes.items;

import ads2.AdViewBinder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ETimesContentConsumedItemFactoryProvider implements Factory<ETimesContentConsumedItemViewHolderFactory> {
    private final Provider<AdViewBinder> provider;

    public ETimesContentConsumedItemFactoryProvider(Provider<AdViewBinder> provider) {
        this.provider = provider;
    }

    public static ETimesContentConsumedItemFactoryProvider create(Provider<AdViewBinder> provider) {
        return new ETimesContentConsumedItemFactoryProvider(provider);
    }

    /**
     * Delegates straight to the factory constructor, which throws NullPointerException with index
     * 1 if provider is null.
     */
    public static ETimesContentConsumedItemViewHolderFactory newInstance(Provider<AdViewBinder> provider) {
        return new ETimesContentConsumedItemViewHolderFactory(provider);
    }

    @Override
    public ETimesContentConsumedItemViewHolderFactory get() {
        return newInstance(this.provider);
    }
}
