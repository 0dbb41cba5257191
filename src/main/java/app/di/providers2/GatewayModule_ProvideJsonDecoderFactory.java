/*
 * Binds JsonDecoder: each get() obtains a MoshiJsonParser from its provider and gives it to
 * GatewayModule.provideJsonDecoder, which produces the returned decoder.
 */
package app.di.providers2;

import app.network.image.JsonDecoder;
import app.network3.MoshiJsonParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideJsonDecoder: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideJsonDecoderFactory implements Factory<JsonDecoder> {
  private final GatewayModule module;

  /**
   * The parser source; consulted once per get(), never in the constructor.
   */
  private final Provider<MoshiJsonParser> moshiJsonParserProvider;

  /**
   * Stores both references without null checks; a null provider fails at the first get().
   */
  public GatewayModule_ProvideJsonDecoderFactory(GatewayModule module, Provider<MoshiJsonParser> moshiJsonParserProvider) {
    this.module = module;
    this.moshiJsonParserProvider = moshiJsonParserProvider;
  }

  @Override
  public JsonDecoder get() {
    return provideJsonDecoder(module, moshiJsonParserProvider.get());
  }

  public static GatewayModule_ProvideJsonDecoderFactory create(GatewayModule module, Provider<MoshiJsonParser> moshiJsonParserProvider) {
    return new GatewayModule_ProvideJsonDecoderFactory(module, moshiJsonParserProvider);
  }

  /**
   * Runs the module method directly with a caller-supplied parser; a null return becomes a
   * NullPointerException.
   */
  public static JsonDecoder provideJsonDecoder(GatewayModule instance, MoshiJsonParser moshiJsonParser) {
    return Preconditions.checkNotNullFromProvides(instance.provideJsonDecoder(moshiJsonParser));
  }
}
