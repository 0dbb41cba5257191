/*
 * Builds an ApsBidRequester on each get() from whatever ApsInitializer initializerProvider returns
 * at that moment; create and the constructor only store the provider.
 */
package ads.aps;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AdsHelperFactory implements Factory<ApsBidRequester> {
    private final Provider<ApsInitializer> initializerProvider;

    public AdsHelperFactory(final Provider<ApsInitializer> initializerProvider) {
        this.initializerProvider = initializerProvider;
    }

    public static AdsHelperFactory create(final Provider<ApsInitializer> initializerProvider) {
        return new AdsHelperFactory(initializerProvider);
    }

    /**
     * Skips the provider when an ApsInitializer is already available.
     */
    public static ApsBidRequester newInstance(final ApsInitializer initializer) {
        return new ApsBidRequester(initializer);
    }

    @Override
    public ApsBidRequester get() {
        return newInstance(this.initializerProvider.get());
    }
}
