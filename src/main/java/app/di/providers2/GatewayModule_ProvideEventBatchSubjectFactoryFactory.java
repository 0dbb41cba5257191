/*
 * Supplies an EventBatchSubjectFactory for injection by taking an EventNetworkGateway from its
 * provider on each get() and handing it to GatewayModule.provideEventBatchSubjectFactory; the
 * factory keeps no instance of its own.
 */
package app.di.providers2;

import app.analytics.EventBatchSubjectFactory;
import com.seldelix.gatewayimpl.EventNetworkGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideEventBatchSubjectFactory: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideEventBatchSubjectFactoryFactory implements Factory<EventBatchSubjectFactory> {
  private final GatewayModule module;

  private final Provider<EventNetworkGateway> eventNetworkGatewayProvider;

  /**
   * Arguments are stored unchecked; a null module or provider shows up only on the first get(), as
   * a NullPointerException.
   */
  public GatewayModule_ProvideEventBatchSubjectFactoryFactory(GatewayModule module, Provider<EventNetworkGateway> eventNetworkGatewayProvider) {
    this.module = module;
    this.eventNetworkGatewayProvider = eventNetworkGatewayProvider;
  }

  @Override
  public EventBatchSubjectFactory get() {
    return provideEventBatchSubjectFactory(module, eventNetworkGatewayProvider.get());
  }

  public static GatewayModule_ProvideEventBatchSubjectFactoryFactory create(GatewayModule module, Provider<EventNetworkGateway> eventNetworkGatewayProvider) {
    return new GatewayModule_ProvideEventBatchSubjectFactoryFactory(module, eventNetworkGatewayProvider);
  }

  /**
   * Static entry that skips the provider: the caller passes a resolved gateway directly, and the
   * module's result goes through Dagger's non-null check.
   */
  public static EventBatchSubjectFactory provideEventBatchSubjectFactory(GatewayModule instance, EventNetworkGateway eventNetworkGateway) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventBatchSubjectFactory(eventNetworkGateway));
  }
}
