/*
 * Dagger factory for a FontMapProvider: a FontMappingSource taken from its provider is handed to
 * FontGatewayModule.provideFontMapProvider. get() re-reads the provider each time and defers to
 * the static provideFourth, while create just stores the module and provider.
 */
package app.di.providers;

import app.font3.FontMappingSource;
import app.fonts2.FontMapProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
public final class ProvideFourthFactory implements Factory<FontMapProvider> {
    private final FontGatewayModule module;

    private final Provider<FontMappingSource> provider;

    public ProvideFourthFactory(FontGatewayModule module,
                                Provider<FontMappingSource> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public FontMapProvider get() {
        return ProvideFourthFactory.provideFourth(module, provider.get());
    }


    public static ProvideFourthFactory create(FontGatewayModule module,
                                              Provider<FontMappingSource> provider) {
        return new ProvideFourthFactory(module, provider);
    }


    public static FontMapProvider provideFourth(
            FontGatewayModule module, FontMappingSource fetcher) {
        // If the module returns null, checkNotNull throws a NullPointerException with this
        // message, so no null FontMapProvider escapes.
        return Preconditions.checkNotNull(
                module.provideFontMapProvider(fetcher),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
