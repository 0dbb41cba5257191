/*
 * Injection factory for MovieReviewItemViewHolderFactory. Each get call returns a new factory
 * around the single stored AdViewBinder provider.
 */
package com.sybezo.brief.view.items;

import ads2.AdViewBinder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MovieReviewItemFactoryProvider implements Factory<MovieReviewItemViewHolderFactory> {
    private final Provider<AdViewBinder> provider;

    public MovieReviewItemFactoryProvider(Provider<AdViewBinder> provider) {
        this.provider = provider;
    }

    public static MovieReviewItemFactoryProvider create(Provider<AdViewBinder> provider) {
        return new MovieReviewItemFactoryProvider(provider);
    }

    /**
     * A null provider is first caught by the factory constructor, which throws
     * NullPointerException with index 1.
     */
    public static MovieReviewItemViewHolderFactory newInstance(Provider<AdViewBinder> provider) {
        return new MovieReviewItemViewHolderFactory(provider);
    }

    @Override
    public MovieReviewItemViewHolderFactory get() {
        return newInstance(this.provider);
    }
}
