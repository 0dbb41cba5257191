/*
 * Dagger factory for a TypefaceBuilder: a FontStyleBuilder from its provider goes into
 * FontGatewayModule.provideTypefaceBuilder. get() resolves the builder on every call and forwards
 * to the static provideThird, while create merely wraps the module and provider.
 */
package app.di.providers;

import app.font3.FontStyleBuilder;
import app.fonts2.TypefaceBuilder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
public final class ProvideThirdFactory implements Factory<TypefaceBuilder> {
    private final FontGatewayModule module;

    private final Provider<FontStyleBuilder> provider;

    public ProvideThirdFactory(FontGatewayModule module,
                               Provider<FontStyleBuilder> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public TypefaceBuilder get() {
        return ProvideThirdFactory.provideThird(module, provider.get());
    }


    public static ProvideThirdFactory create(FontGatewayModule module,
                                             Provider<FontStyleBuilder> provider) {
        return new ProvideThirdFactory(module, provider);
    }


    public static TypefaceBuilder provideThird(
            FontGatewayModule module, FontStyleBuilder builder) {
        // A null from the module method throws a NullPointerException with this message, so get()
        // never returns null.
        return Preconditions.checkNotNull(
                module.provideTypefaceBuilder(builder),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
