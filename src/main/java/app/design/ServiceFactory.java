/*
 * Builds a new TextStyleHolder on every get() call, taking a FontResolver from the injected
 * provider each time and passing it to the constructor.
 */
package app.design;

import app.font.FontResolver;

import javax.inject.Provider;

public final class ServiceFactory implements dagger.internal.Factory<TextStyleHolder> {
  private final Provider<FontResolver> provider;

  public ServiceFactory(Provider<FontResolver> provider) {
    this.provider = provider;
  }

  public static ServiceFactory create(Provider<FontResolver> provider) {
    return new ServiceFactory(provider);
  }

  @Override
  public TextStyleHolder get() {
    return new TextStyleHolder(this.provider.get());
  }
}
