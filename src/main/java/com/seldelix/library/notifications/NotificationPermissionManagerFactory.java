package com.seldelix.library.notifications;

import android.content.Context;
import app.analytics.ExtendedSessionPreferences;
import com.seldelix.interactor.PermissionPopupInteractor;
import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new NotificationPermissionManager on every get(), built from the given providers in order.
 */
public final class NotificationPermissionManagerFactory implements Factory<NotificationPermissionManager> {
  private final Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider;

  private final Provider<PermissionPopupInteractor> permissionPopupInteractorProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<Context> contextProvider;

  public NotificationPermissionManagerFactory(Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider, Provider<PermissionPopupInteractor> permissionPopupInteractorProvider, Provider<Scheduler> schedulerProvider, Provider<Context> contextProvider) {
    this.extendedSessionPreferencesProvider = extendedSessionPreferencesProvider;
    this.permissionPopupInteractorProvider = permissionPopupInteractorProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
  }

  public static NotificationPermissionManagerFactory create(Provider<ExtendedSessionPreferences> extendedSessionPreferencesProvider, Provider<PermissionPopupInteractor> permissionPopupInteractorProvider, Provider<Scheduler> schedulerProvider, Provider<Context> contextProvider) {
    return new NotificationPermissionManagerFactory(extendedSessionPreferencesProvider, permissionPopupInteractorProvider, schedulerProvider, contextProvider);
  }

  public static NotificationPermissionManager newInstance(ExtendedSessionPreferences extendedSessionPreferences, PermissionPopupInteractor permissionPopupInteractor, Scheduler scheduler, Context context) {
    return new NotificationPermissionManager(extendedSessionPreferences, permissionPopupInteractor, scheduler, context);
  }

  @Override
  public NotificationPermissionManager get() {
    return newInstance(extendedSessionPreferencesProvider.get(), permissionPopupInteractorProvider.get(), schedulerProvider.get(), contextProvider.get());
  }
}
