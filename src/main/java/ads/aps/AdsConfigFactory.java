/*
 * Supplies ApsSdkInitializer objects for dependency injection: get() asks both providers for their
 * current Application and AdsConfig and passes them to newInstance, which calls the constructor,
 * so each call yields a new initializer.
 */
package ads.aps;

import android.app.Application;

import com.sybezo.adsdk.AdsConfig;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AdsConfigFactory implements Factory<ApsSdkInitializer> {
    private final Provider<Application> applicationProvider;
    private final Provider<AdsConfig> adsConfigProvider;

    public AdsConfigFactory(final Provider<Application> applicationProvider, final Provider<AdsConfig> adsConfigProvider) {
        this.applicationProvider = applicationProvider;
        this.adsConfigProvider = adsConfigProvider;
    }

    public static AdsConfigFactory create(final Provider<Application> applicationProvider, final Provider<AdsConfig> adsConfigProvider) {
        return new AdsConfigFactory(applicationProvider, adsConfigProvider);
    }

    /**
     * Can be called without a factory when the Application and AdsConfig are already at hand; the
     * arguments go to the constructor in the same order.
     */
    public static ApsSdkInitializer newInstance(final Application application, final AdsConfig config) {
        return new ApsSdkInitializer(application, config);
    }

    @Override
    public ApsSdkInitializer get() {
        return newInstance(this.applicationProvider.get(), this.adsConfigProvider.get());
    }
}
