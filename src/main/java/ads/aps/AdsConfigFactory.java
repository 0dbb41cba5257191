package ads.aps;

import android.app.Application;

import com.sybezo.adsdk.AdsConfig;

import m8.a_2;

import dagger.internal.Factory;

/**
 * Every get() creates a new ApsSdkInitializer from the current Application and AdsConfig. The
 * argument order, Application then AdsConfig, follows its constructor.
 */
public final class AdsConfigFactory implements Factory<ApsSdkInitializer> {
    private final a_2<Application> applicationProvider;
    private final a_2<AdsConfig> adsConfigProvider;

    public AdsConfigFactory(final a_2<Application> applicationProvider, final a_2<AdsConfig> adsConfigProvider) {
        this.applicationProvider = applicationProvider;
        this.adsConfigProvider = adsConfigProvider;
    }

    public static AdsConfigFactory create(final a_2<Application> applicationProvider, final a_2<AdsConfig> adsConfigProvider) {
        return new AdsConfigFactory(applicationProvider, adsConfigProvider);
    }

    public static ApsSdkInitializer newInstance(final Application application, final AdsConfig config) {
        return new ApsSdkInitializer(application, config);
    }

    @Override
    public ApsSdkInitializer get() {
        return newInstance(this.applicationProvider.get(), this.adsConfigProvider.get());
    }
}
