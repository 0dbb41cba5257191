/*
 * Dagger factory that builds a NotificationCenterFetcher from a provider of
 * NotificationCentreInteractor. The constructor and create only store the provider. Each get call
 * pulls an interactor from it and passes it to newInstance, so every call returns a new fetcher.
 */
package com.seldelix.library.notifications;

import com.seldelix.interactor.NotificationCentreInteractor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CarouselInteractorFactory implements Factory<NotificationCenterFetcher> {

    private final Provider<NotificationCentreInteractor> provider;

    public CarouselInteractorFactory(Provider<NotificationCentreInteractor> provider) {
        this.provider = provider;
    }

    public static CarouselInteractorFactory create(Provider<NotificationCentreInteractor> provider) {
        return new CarouselInteractorFactory(provider);
    }

    /**
     * Builds a fetcher directly from an interactor without going through a provider.
     */
    public static NotificationCenterFetcher newInstance(NotificationCentreInteractor interactor) {
        return new NotificationCenterFetcher(interactor);
    }

    @Override
    public NotificationCenterFetcher get() {
        // Asks the provider again on every call, so the fetchers share an interactor only if the
        // provider returns the same one.
        return newInstance(provider.get());
    }
}
