/*
 * Supplies app.analytics.UserProfileCodec for injection from a codec.UserProfileCodec, which get()
 * resolves and passes to GatewayModule.provideUserProfileCodec.
 */
package app.di.providers2;


import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideUserProfileCodec: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideUserProfileCodecFactory implements Factory<app.analytics.UserProfileCodec> {
  private final GatewayModule module;

  /**
   * The two UserProfileCodec types share a simple name, so both are written with their package;
   * this provider yields the codec-package one.
   */
  private final Provider<codec.UserProfileCodec> userProfileCodecProvider;

  public GatewayModule_ProvideUserProfileCodecFactory(GatewayModule module, Provider<codec.UserProfileCodec> userProfileCodecProvider) {
    this.module = module;
    this.userProfileCodecProvider = userProfileCodecProvider;
  }

  /**
   * Returns the analytics-package type; nothing is stored between calls.
   */
  @Override
  public app.analytics.UserProfileCodec get() {
    return provideUserProfileCodec(module, userProfileCodecProvider.get());
  }

  public static GatewayModule_ProvideUserProfileCodecFactory create(GatewayModule module, Provider<codec.UserProfileCodec> userProfileCodecProvider) {
    return new GatewayModule_ProvideUserProfileCodecFactory(module, userProfileCodecProvider);
  }

  /**
   * Takes the codec-package value and returns the analytics-package value, rejecting a null return
   * with NullPointerException.
   */
  public static app.analytics.UserProfileCodec provideUserProfileCodec(GatewayModule instance, codec.UserProfileCodec userProfileCodec) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserProfileCodec(userProfileCodec));
  }
}
