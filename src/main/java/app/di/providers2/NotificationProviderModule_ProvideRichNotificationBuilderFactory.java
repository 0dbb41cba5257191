/*
 * Supplies PushEventFactory for injection through
 * NotificationProviderModule.provideRichNotificationBuilder, which receives a
 * RichNotificationBuilder that get() resolves from its provider on each call.
 */
package app.di.providers2;

import com.seldelix.library.notifications.PushEventFactory;
import com.seldelix.library.notifications.RichNotificationBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of NotificationProviderModule.provideRichNotificationBuilder: the injected builder is handed to the module on every
 * get() and returned as the module gives it.
 */
public final class NotificationProviderModule_ProvideRichNotificationBuilderFactory implements Factory<PushEventFactory> {
  private final NotificationProviderModule module;

  /**
   * Source of the RichNotificationBuilder; not touched until get().
   */
  private final Provider<RichNotificationBuilder> implProvider;

  public NotificationProviderModule_ProvideRichNotificationBuilderFactory(NotificationProviderModule module, Provider<RichNotificationBuilder> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  /**
   * The bound type is PushEventFactory, not RichNotificationBuilder, so code injecting
   * PushEventFactory receives what the module builds from the rich builder.
   */
  @Override
  public PushEventFactory get() {
    return provideRichNotificationBuilder(module, implProvider.get());
  }

  public static NotificationProviderModule_ProvideRichNotificationBuilderFactory create(NotificationProviderModule module, Provider<RichNotificationBuilder> implProvider) {
    return new NotificationProviderModule_ProvideRichNotificationBuilderFactory(module, implProvider);
  }

  /**
   * Static form taking the builder directly; only the module's return value is null-checked, and a
   * null there throws NullPointerException.
   */
  public static PushEventFactory provideRichNotificationBuilder(NotificationProviderModule instance, RichNotificationBuilder impl) {
    return Preconditions.checkNotNullFromProvides(instance.provideRichNotificationBuilder(impl));
  }
}
