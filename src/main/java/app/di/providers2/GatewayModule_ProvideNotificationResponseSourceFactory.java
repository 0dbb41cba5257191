/*
 * Supplies ProjectConfigStore for injection through
 * GatewayModule.provideNotificationResponseSource: get() takes a NotificationResponseGateway from
 * its provider and passes it in, returning the module's result without caching it.
 */
package app.di.providers2;

import app.analytics.ProjectConfigStore;
import com.seldelix.gatewayimpl.NotificationResponseGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideNotificationResponseSource: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideNotificationResponseSourceFactory implements Factory<ProjectConfigStore> {
  /**
   * The module whose provideNotificationResponseSource is called; kept for the factory's whole
   * life.
   */
  private final GatewayModule module;

  /**
   * Resolved only when get() runs; if this provider throws, the module method is not reached.
   */
  private final Provider<NotificationResponseGateway> notificationResponseGatewayProvider;

  public GatewayModule_ProvideNotificationResponseSourceFactory(GatewayModule module, Provider<NotificationResponseGateway> notificationResponseGatewayProvider) {
    this.module = module;
    this.notificationResponseGatewayProvider = notificationResponseGatewayProvider;
  }

  @Override
  public ProjectConfigStore get() {
    return provideNotificationResponseSource(module, notificationResponseGatewayProvider.get());
  }

  public static GatewayModule_ProvideNotificationResponseSourceFactory create(GatewayModule module, Provider<NotificationResponseGateway> notificationResponseGatewayProvider) {
    return new GatewayModule_ProvideNotificationResponseSourceFactory(module, notificationResponseGatewayProvider);
  }

  /**
   * The bound type is ProjectConfigStore while the method takes a NotificationResponseGateway, so
   * changing either signature in GatewayModule requires this class to change with it.
   */
  public static ProjectConfigStore provideNotificationResponseSource(GatewayModule instance, NotificationResponseGateway notificationResponseGateway) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationResponseSource(notificationResponseGateway));
  }
}
