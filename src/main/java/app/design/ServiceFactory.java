package app.design;

import app.font.FontResolver;

import m8.a_2;

/**
 * Supplies TextStyleHolder from a FontResolver and, unlike the other factories, has no
 * newInstance.
 */
public final class ServiceFactory implements dagger.internal.Factory<TextStyleHolder> {
  private final a_2<FontResolver> provider;

  public ServiceFactory(a_2<FontResolver> provider) {
    this.provider = provider;
  }

  public static ServiceFactory create(a_2<FontResolver> provider) {
    return new ServiceFactory(provider);
  }

  @Override
  public TextStyleHolder get() {
    // Returns a new holder on every call.
    return new TextStyleHolder(this.provider.get());
  }
}
