package app.ads2;

import android.app.Application;

import com.sybezo.adsdk.AdsConfig;

import dagger.internal.Factory;
import m8.a_2;

public final class AdsManagerFactory implements Factory<NimbusInitializer2> {
  private final a_2<Application> applicationProvider;
  private final a_2<AdsConfig> configProvider;

  public AdsManagerFactory(a_2<Application> applicationProvider,
                           a_2<AdsConfig> configProvider) {
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
  }

  @Override
  public NimbusInitializer2 get() {
    return newInstance(applicationProvider.get(), configProvider.get());
  }

  public static AdsManagerFactory create(a_2<Application> applicationProvider,
                                         a_2<AdsConfig> configProvider) {
    return new AdsManagerFactory(applicationProvider, configProvider);
  }

  public static NimbusInitializer2 newInstance(Application application, AdsConfig config) {
    return new NimbusInitializer2(application, config);
  }
}
