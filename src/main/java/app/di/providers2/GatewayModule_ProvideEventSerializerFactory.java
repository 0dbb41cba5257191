/*
 * Provides the EventSerializer binding: get() resolves a FlatBufferEventSerializer and passes it
 * to GatewayModule.provideEventSerializer, whose return value is the EventSerializer handed out.
 */
package app.di.providers2;

import app.analytics.EventSerializer;
import codec.FlatBufferEventSerializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideEventSerializer: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideEventSerializerFactory implements Factory<EventSerializer> {
  private final GatewayModule module;

  private final Provider<FlatBufferEventSerializer> flatBufferEventSerializerProvider;

  public GatewayModule_ProvideEventSerializerFactory(GatewayModule module, Provider<FlatBufferEventSerializer> flatBufferEventSerializerProvider) {
    this.module = module;
    this.flatBufferEventSerializerProvider = flatBufferEventSerializerProvider;
  }

  /**
   * The provider is read first, so any failure while building the FlatBufferEventSerializer
   * surfaces before the module method runs.
   */
  @Override
  public EventSerializer get() {
    return provideEventSerializer(module, flatBufferEventSerializerProvider.get());
  }

  /**
   * Equivalent to the public constructor; it does not check its arguments.
   */
  public static GatewayModule_ProvideEventSerializerFactory create(GatewayModule module, Provider<FlatBufferEventSerializer> flatBufferEventSerializerProvider) {
    return new GatewayModule_ProvideEventSerializerFactory(module, flatBufferEventSerializerProvider);
  }

  /**
   * Lets other code apply the module method to an already built serializer while keeping the same
   * null rule as get().
   */
  public static EventSerializer provideEventSerializer(GatewayModule instance, FlatBufferEventSerializer flatBufferEventSerializer) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventSerializer(flatBufferEventSerializer));
  }
}
