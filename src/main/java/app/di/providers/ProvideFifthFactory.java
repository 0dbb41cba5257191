/*
 * Dagger factory for a FetchFontFromFontService: it takes a DownloadingFontFetcher from its
 * provider and passes it to FontGatewayModule.provideFetchFontFromFontService. get() resolves the
 * fetcher anew on each call and delegates to the static provideFifth, and create just wraps the
 * module and provider.
 */
package app.di.providers;

import app.font3.DownloadingFontFetcher;
import app.fonts2.FetchFontFromFontService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
public final class ProvideFifthFactory implements Factory<FetchFontFromFontService> {
    private final FontGatewayModule module;

    private final Provider<DownloadingFontFetcher> provider;

    public ProvideFifthFactory(FontGatewayModule module,
                               Provider<DownloadingFontFetcher> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public FetchFontFromFontService get() {
        return ProvideFifthFactory.provideFifth(module, provider.get());
    }


    public static ProvideFifthFactory create(FontGatewayModule module,
                                             Provider<DownloadingFontFetcher> provider) {
        return new ProvideFifthFactory(module, provider);
    }


    public static FetchFontFromFontService provideFifth(FontGatewayModule module,
                                                        DownloadingFontFetcher service) {
        // Preconditions.checkNotNull throws a NullPointerException with this message if the module
        // returns null, so callers never receive null.
        return Preconditions.checkNotNull(
                module.provideFetchFontFromFontService(service),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
