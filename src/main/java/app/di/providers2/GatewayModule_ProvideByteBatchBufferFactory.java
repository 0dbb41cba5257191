/*
 * get asks the event store provider for an instance and hands it, with the module, to the static
 * provideByteBatchBuffer; create is a plain call of the constructor.
 */
package app.di.providers2;

import app.analytics.ByteBatchBuffer;
import com.seldelix.gatewayimpl.EventStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideByteBatchBuffer: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideByteBatchBufferFactory implements Factory<ByteBatchBuffer> {
  private final GatewayModule module;

  /**
   * Nothing is cached here: each get() asks this provider again, and the module may build a new
   * buffer each time.
   */
  private final Provider<EventStore> eventStoreProvider;

  public GatewayModule_ProvideByteBatchBufferFactory(GatewayModule module, Provider<EventStore> eventStoreProvider) {
    this.module = module;
    this.eventStoreProvider = eventStoreProvider;
  }

  @Override
  public ByteBatchBuffer get() {
    return provideByteBatchBuffer(module, eventStoreProvider.get());
  }

  public static GatewayModule_ProvideByteBatchBufferFactory create(GatewayModule module, Provider<EventStore> eventStoreProvider) {
    return new GatewayModule_ProvideByteBatchBufferFactory(module, eventStoreProvider);
  }

  public static ByteBatchBuffer provideByteBatchBuffer(GatewayModule instance, EventStore eventStore) {
    // Fails with NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideByteBatchBuffer(eventStore));
  }
}
