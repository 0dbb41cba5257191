/*
 * Supplies ItemActionHandler by calling LocationModule.providesItemActionHandler with a CityCache
 * taken from the provider. Each get calls the module anew.
 */
package di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import inject.Provider;

import locationdata.CityCache;

import ui.feed.actions.ItemActionHandler;

public final class ProvidesItemActionHandlerFactory implements Factory<ItemActionHandler> {
  private final LocationModule module;

  private final Provider<CityCache> provider;

  public ProvidesItemActionHandlerFactory(LocationModule module, Provider<CityCache> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvidesItemActionHandlerFactory create(LocationModule module,
      Provider<CityCache> provider) {
    return new ProvidesItemActionHandlerFactory(module, provider);
  }

  public static ItemActionHandler proxyProvidesItemActionHandler(LocationModule instance, CityCache cityCache) {
    // A null handler from the module is rejected by checkNotNull with the given message.
    return Preconditions.checkNotNull(instance.providesItemActionHandler(cityCache), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ItemActionHandler get( ) {
    return proxyProvidesItemActionHandler(module, provider.get());
  }
}
