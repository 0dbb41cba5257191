/*
 * Supplies ColombiaInitializer instances for dependency injection. Each get call reads the
 * Application from the injected provider and builds a new instance through newInstance, so nothing
 * is cached here.
 */
package ads.ctn;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdsManagerFactory implements Factory<ColombiaInitializer> {
    private final Provider<Application> applicationProvider;

    public AdsManagerFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static AdsManagerFactory create(Provider<Application> applicationProvider) {
        return new AdsManagerFactory(applicationProvider);
    }

    public static ColombiaInitializer newInstance(Application application) {
        return new ColombiaInitializer(application);
    }

    @Override
    public ColombiaInitializer get() {
        // The provider is resolved on every call, so two calls may receive different Application
        // objects if the provider returns different ones.
        return newInstance(applicationProvider.get());
    }
}
