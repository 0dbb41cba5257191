/*
 * Dagger factory whose get resolves the Context provider and passes it to newManager, which always
 * constructs a new PushEventListener; create wraps the provider.
 */
package app.di.factory;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ManagerFactory implements Factory<PushEventListener> {
    private final Provider<Context> contextProvider;

    public ManagerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public PushEventListener get() {
        // A fresh listener per call; the Context is fetched from the provider each time.
        return newManager(contextProvider.get());
    }

    public static ManagerFactory create(Provider<Context> contextProvider) {
        return new ManagerFactory(contextProvider);
    }

    public static PushEventListener newManager(Context context) {
        return new PushEventListener(context);
    }
}
