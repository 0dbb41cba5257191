/*
 * Dagger-style factory that builds a NimbusInitializer2 from an Application and an AdsConfig, both
 * taken from providers. get() reads each provider when it is called and hands the values to
 * newInstance, the one place the constructor is invoked, while create only wraps the two
 * providers.
 */
package app.ads2;

import android.app.Application;

import com.sybezo.adsdk.AdsConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdsManagerFactory implements Factory<NimbusInitializer2> {
  private final Provider<Application> applicationProvider;
  private final Provider<AdsConfig> configProvider;

  public AdsManagerFactory(Provider<Application> applicationProvider,
                           Provider<AdsConfig> configProvider) {
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
  }

  @Override
  public NimbusInitializer2 get() {
    // Both providers are read on every call and newInstance always constructs, so each get()
    // yields a new initializer with nothing cached here.
    return newInstance(applicationProvider.get(), configProvider.get());
  }

  public static AdsManagerFactory create(Provider<Application> applicationProvider,
                                         Provider<AdsConfig> configProvider) {
    return new AdsManagerFactory(applicationProvider, configProvider);
  }

  public static NimbusInitializer2 newInstance(Application application, AdsConfig config) {
    return new NimbusInitializer2(application, config);
  }
}
