/*
 * Dagger factory for PushNotificationBuilder. Every get call resolves the Context and
 * RichNotificationStyler providers once each and hands them to newClient, which always constructs
 * a new builder, so no instance is cached here; create simply wraps the two providers.
 */
package app.di.factory;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ClientFactory implements Factory<PushNotificationBuilder> {
    private final Provider<Context> contextProvider;
    private final Provider<RichNotificationStyler> dependencyProvider;

    public ClientFactory(Provider<Context> contextProvider, Provider<RichNotificationStyler> dependencyProvider) {
        this.contextProvider = contextProvider;
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public PushNotificationBuilder get() {
        return newClient(contextProvider.get(), dependencyProvider.get());
    }

    public static ClientFactory create(Provider<Context> contextProvider, Provider<RichNotificationStyler> dependencyProvider) {
        return new ClientFactory(contextProvider, dependencyProvider);
    }

    /**
     * Usable without a factory when both dependencies are already in hand.
     */
    public static PushNotificationBuilder newClient(Context context, RichNotificationStyler repository) {
        return new PushNotificationBuilder(context, repository);
    }
}
