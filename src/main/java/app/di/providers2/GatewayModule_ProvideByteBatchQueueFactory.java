/*
 * Turns GatewayModule.provideByteBatchQueue into a Factory. get takes a ProfileQueueGateway from
 * its provider and passes it to the static method, which callers without a factory instance can
 * use directly.
 */
package app.di.providers2;

import app.analytics.ByteBatchQueue;
import com.seldelix.gatewayimpl.ProfileQueueGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideByteBatchQueue: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideByteBatchQueueFactory implements Factory<ByteBatchQueue> {
  private final GatewayModule module;

  /**
   * Read on every get() and never stored, so the queue the module returns is built from whatever
   * gateway the provider yields at that moment.
   */
  private final Provider<ProfileQueueGateway> profileQueueGatewayProvider;

  public GatewayModule_ProvideByteBatchQueueFactory(GatewayModule module, Provider<ProfileQueueGateway> profileQueueGatewayProvider) {
    this.module = module;
    this.profileQueueGatewayProvider = profileQueueGatewayProvider;
  }

  @Override
  public ByteBatchQueue get() {
    return provideByteBatchQueue(module, profileQueueGatewayProvider.get());
  }

  public static GatewayModule_ProvideByteBatchQueueFactory create(GatewayModule module, Provider<ProfileQueueGateway> profileQueueGatewayProvider) {
    return new GatewayModule_ProvideByteBatchQueueFactory(module, profileQueueGatewayProvider);
  }

  public static ByteBatchQueue provideByteBatchQueue(GatewayModule instance, ProfileQueueGateway profileQueueGateway) {
    // A null result throws NullPointerException instead of reaching the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideByteBatchQueue(profileQueueGateway));
  }
}
