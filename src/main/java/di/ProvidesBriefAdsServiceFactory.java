/*
 * Supplies BriefAdsService by calling LocationModule.providesBriefAdsService with a
 * SettingsProvider taken from the provider. Each get asks the provider and the module again, so
 * this class caches nothing.
 */
package di;

import app.brief.ads.BriefAdsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import inject.Provider;

import app.settings.SettingsProvider;

public final class ProvidesBriefAdsServiceFactory implements Factory<BriefAdsService> {
  private final LocationModule module;

  private final Provider<SettingsProvider> provider;

  public ProvidesBriefAdsServiceFactory(LocationModule module, Provider<SettingsProvider> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static BriefAdsService proxyProvidesBriefAdsService(LocationModule instance,
      SettingsProvider settingsProvider) {
    // A null from the module is rejected here with the given message instead of being returned.
    return Preconditions.checkNotNull(instance.providesBriefAdsService(settingsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvidesBriefAdsServiceFactory create(LocationModule module,
      Provider<SettingsProvider> provider) {
    return new ProvidesBriefAdsServiceFactory(module, provider);
  }

  @Override
  public BriefAdsService get( ) {
    return proxyProvidesBriefAdsService(module, provider.get());
  }
}
