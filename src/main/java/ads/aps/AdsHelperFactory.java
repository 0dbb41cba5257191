package ads.aps;

import m8.a_2;

import dagger.internal.Factory;

/**
 * Each get() builds a new ApsBidRequester around the ApsInitializer that initializerProvider
 * returns at that call.
 */
public final class AdsHelperFactory implements Factory<ApsBidRequester> {
    private final a_2<ApsInitializer> initializerProvider;

    public AdsHelperFactory(final a_2<ApsInitializer> initializerProvider) {
        this.initializerProvider = initializerProvider;
    }

    public static AdsHelperFactory create(final a_2<ApsInitializer> initializerProvider) {
        return new AdsHelperFactory(initializerProvider);
    }

    public static ApsBidRequester newInstance(final ApsInitializer initializer) {
        return new ApsBidRequester(initializer);
    }

    @Override
    public ApsBidRequester get() {
        return newInstance(this.initializerProvider.get());
    }
}
