/*
 * Supplies SessionRangeSource for injection under the module method
 * provideNotificationCentreSource, which receives a NotificationListGateway that get() resolves
 * from its provider on each call.
 */
package app.di.providers2;

import app.analytics.SessionRangeSource;
import com.seldelix.gatewayimpl.NotificationListGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideNotificationCentreSource: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideNotificationCentreSourceFactory implements Factory<SessionRangeSource> {
  private final GatewayModule module;

  /**
   * Looked up again on each get(); the factory itself keeps neither the gateway nor the resulting
   * source.
   */
  private final Provider<NotificationListGateway> notificationListGatewayProvider;

  public GatewayModule_ProvideNotificationCentreSourceFactory(GatewayModule module, Provider<NotificationListGateway> notificationListGatewayProvider) {
    this.module = module;
    this.notificationListGatewayProvider = notificationListGatewayProvider;
  }

  /**
   * The return type is SessionRangeSource, so this binding hands out under that type whatever the
   * module builds from the notification list gateway.
   */
  @Override
  public SessionRangeSource get() {
    return provideNotificationCentreSource(module, notificationListGatewayProvider.get());
  }

  public static GatewayModule_ProvideNotificationCentreSourceFactory create(GatewayModule module, Provider<NotificationListGateway> notificationListGatewayProvider) {
    return new GatewayModule_ProvideNotificationCentreSourceFactory(module, notificationListGatewayProvider);
  }

  /**
   * A null from the module becomes a NullPointerException here instead of a null injected into
   * consumers.
   */
  public static SessionRangeSource provideNotificationCentreSource(GatewayModule instance, NotificationListGateway notificationListGateway) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationCentreSource(notificationListGateway));
  }
}
