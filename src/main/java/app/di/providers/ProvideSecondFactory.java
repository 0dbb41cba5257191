/*
 * Dagger factory for a FetchFontFromCache: it passes a CachedFontFetcher from its provider to
 * FontGatewayModule.provideFetchFontFromCache. get() resolves the fetcher at each call and
 * forwards to the static provideSecond, and create only wraps the module and provider.
 */
package app.di.providers;

import app.font3.CachedFontFetcher;
import app.fonts2.FetchFontFromCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
public final class ProvideSecondFactory implements Factory<FetchFontFromCache> {
    private final FontGatewayModule module;

    private final Provider<CachedFontFetcher> provider;

    public ProvideSecondFactory(FontGatewayModule module,
                                Provider<CachedFontFetcher> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public FetchFontFromCache get() {
        return ProvideSecondFactory.provideSecond(module, provider.get());
    }


    public static ProvideSecondFactory create(FontGatewayModule module,
                                              Provider<CachedFontFetcher> provider) {
        return new ProvideSecondFactory(module, provider);
    }


    public static FetchFontFromCache provideSecond(
            FontGatewayModule module, CachedFontFetcher fetcher) {
        // checkNotNull rejects a null return from the module by throwing a NullPointerException
        // with this message instead of passing null on.
        return Preconditions.checkNotNull(
                module.provideFetchFontFromCache(fetcher),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
