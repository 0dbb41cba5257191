/*
 * Supplies SegmentItemFactory by calling LocationModule.providesSegmentItemFactory with a
 * LocationSource taken from the provider. The class keeps no instance, so each get builds again.
 */
package di;

import app.segment.SegmentItemFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import inject.Provider;

import locationdata.LocationSource;

public final class ProvidesSegmentItemFactoryFactory implements Factory<SegmentItemFactory> {
  private final LocationModule module;

  private final Provider<LocationSource> provider;

  public ProvidesSegmentItemFactoryFactory(LocationModule module, Provider<LocationSource> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static SegmentItemFactory proxyProvidesSegmentItemFactory(LocationModule instance,
      LocationSource locationSource) {
    // A null from the module is rejected here rather than handed to callers.
    return Preconditions.checkNotNull(instance.providesSegmentItemFactory(locationSource), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvidesSegmentItemFactoryFactory create(LocationModule module,
      Provider<LocationSource> provider) {
    return new ProvidesSegmentItemFactoryFactory(module, provider);
  }

  @Override
  public SegmentItemFactory get( ) {
    return proxyProvidesSegmentItemFactory(module, provider.get());
  }
}
