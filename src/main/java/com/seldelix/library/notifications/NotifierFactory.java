/*
 * Dagger factory that builds a NotificationPermissionManager from four providers: session
 * preferences, a permission popup interactor, an RxJava Scheduler and an Android Context. The
 * constructor and create only store the providers. Each get call pulls one value from every
 * provider and passes them to newInstance. newInstance calls the manager's constructor with the
 * same argument order. Whether two managers share a dependency depends only on how the supplied
 * providers are scoped.
 */
package com.seldelix.library.notifications;

import android.content.Context;

import app.analytics.ExtendedSessionPreferences;
import io.reactivex.Scheduler;
import com.seldelix.interactor.PermissionPopupInteractor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotifierFactory implements Factory<NotificationPermissionManager> {

    private final Provider<ExtendedSessionPreferences> repositoryProvider;

    private final Provider<PermissionPopupInteractor> interactorProvider;

    /**
     * Despite its name, it supplies a Scheduler, which is passed as the third constructor
     * argument.
     */
    private final Provider<Scheduler> configProvider;

    private final Provider<Context> contextProvider;

    /**
     * Stores the providers without calling them. No dependency is resolved until get runs.
     */
    public NotifierFactory(Provider<ExtendedSessionPreferences> repositoryProvider,
                           Provider<PermissionPopupInteractor> interactorProvider,
                           Provider<Scheduler> configProvider,
                           Provider<Context> contextProvider) {

        this.repositoryProvider = repositoryProvider;

        this.interactorProvider = interactorProvider;

        this.configProvider = configProvider;

        this.contextProvider = contextProvider;
    }

    /**
     * Static shortcut to the constructor, with the same parameter order.
     */
    public static NotifierFactory create(Provider<ExtendedSessionPreferences> repositoryProvider,
                                         Provider<PermissionPopupInteractor> interactorProvider,
                                         Provider<Scheduler> configProvider,
                                         Provider<Context> contextProvider) {
        return new NotifierFactory(repositoryProvider, interactorProvider, configProvider, contextProvider);
    }

    /**
     * Builds a manager straight from resolved values, for callers that have no providers. The
     * argument order must match the NotificationPermissionManager constructor.
     */
    public static NotificationPermissionManager newInstance(ExtendedSessionPreferences repository
            , PermissionPopupInteractor interactor, Scheduler config, Context context) {
        return new NotificationPermissionManager(repository, interactor, config, context);
    }

    @Override
    public NotificationPermissionManager get() {
        // Reads the providers in the order preferences, interactor, scheduler, context, each time
        // get is called, so every call returns a new manager.
        return newInstance(repositoryProvider.get(), interactorProvider.get(), configProvider.get(),
                contextProvider.get());
    }
}
