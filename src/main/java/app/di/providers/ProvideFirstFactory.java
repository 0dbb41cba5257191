/*
 * Dagger factory for a FetchFontFromAsset: it feeds a ContextFontFetcher from its provider into
 * FontGatewayModule.provideFetchFontFromAsset. get() resolves the fetcher on every call and
 * forwards to the static provideFirst, and create only wraps its arguments.
 */
package app.di.providers;

import app.font3.ContextFontFetcher;
import app.fonts2.FetchFontFromAsset;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
public final class ProvideFirstFactory implements Factory<FetchFontFromAsset> {
    private final FontGatewayModule module;

    private final Provider<ContextFontFetcher> provider;

    public ProvideFirstFactory(FontGatewayModule module,
                               Provider<ContextFontFetcher> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public FetchFontFromAsset get() {
        return ProvideFirstFactory.provideFirst(module, provider.get());
    }


    public static ProvideFirstFactory create(FontGatewayModule module,
                                             Provider<ContextFontFetcher> provider) {
        return new ProvideFirstFactory(module, provider);
    }


    public static FetchFontFromAsset provideFirst(
            FontGatewayModule module, ContextFontFetcher fetcher) {
        // A null result from the module method is turned into a NullPointerException carrying this
        // message rather than being returned.
        return Preconditions.checkNotNull(
                module.provideFetchFontFromAsset(fetcher),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
