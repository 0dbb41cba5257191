/*
 * Supplies NotificationBuilder for injection: get() resolves a DefaultNotificationBuilder through
 * its provider and passes it to NotificationProviderModule.provideNotificationBuilder.
 */
package app.di.providers2;

import com.seldelix.library.notifications.NotificationBuilder;
import com.seldelix.library.notifications.DefaultNotificationBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of NotificationProviderModule.provideNotificationBuilder: the injected builder is handed to the module on every
 * get() and returned as the module gives it.
 */
public final class NotificationProviderModule_ProvideNotificationBuilderFactory implements Factory<NotificationBuilder> {
  private final NotificationProviderModule module;

  /**
   * Provider of the DefaultNotificationBuilder given to the module; it is called once per get(),
   * so whether builders are shared rests on its binding.
   */
  private final Provider<DefaultNotificationBuilder> implProvider;

  /**
   * Stores both references unchecked; problems with them appear only at the first get().
   */
  public NotificationProviderModule_ProvideNotificationBuilderFactory(NotificationProviderModule module, Provider<DefaultNotificationBuilder> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public NotificationBuilder get() {
    return provideNotificationBuilder(module, implProvider.get());
  }

  public static NotificationProviderModule_ProvideNotificationBuilderFactory create(NotificationProviderModule module, Provider<DefaultNotificationBuilder> implProvider) {
    return new NotificationProviderModule_ProvideNotificationBuilderFactory(module, implProvider);
  }

  /**
   * Static form for a DefaultNotificationBuilder already in hand; a null from the module throws
   * NullPointerException via Dagger's checkNotNullFromProvides.
   */
  public static NotificationBuilder provideNotificationBuilder(NotificationProviderModule instance, DefaultNotificationBuilder impl) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationBuilder(impl));
  }
}
