/*
 * Supplies UserProfileBuilderFactory for injection: each get() takes a UserProfileMapper from its
 * provider and passes it to GatewayModule.provideUserProfileBuilderFactory, returning the result
 * without caching.
 */
package app.di.providers2;

import app.analytics.UserProfileBuilderFactory;
import com.seldelix.gatewayimpl.UserProfileMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideUserProfileBuilderFactory: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideUserProfileBuilderFactoryFactory implements Factory<UserProfileBuilderFactory> {
  /**
   * Fixed at construction; each get() calls this same module.
   */
  private final GatewayModule module;

  /**
   * Queried only in get(); the constructor never calls it.
   */
  private final Provider<UserProfileMapper> userProfileMapperProvider;

  public GatewayModule_ProvideUserProfileBuilderFactoryFactory(GatewayModule module, Provider<UserProfileMapper> userProfileMapperProvider) {
    this.module = module;
    this.userProfileMapperProvider = userProfileMapperProvider;
  }

  @Override
  public UserProfileBuilderFactory get() {
    return provideUserProfileBuilderFactory(module, userProfileMapperProvider.get());
  }

  /**
   * Static alias for the constructor; arguments are not checked.
   */
  public static GatewayModule_ProvideUserProfileBuilderFactoryFactory create(GatewayModule module, Provider<UserProfileMapper> userProfileMapperProvider) {
    return new GatewayModule_ProvideUserProfileBuilderFactoryFactory(module, userProfileMapperProvider);
  }

  /**
   * Static form with a mapper already in hand; a null instance or a null module result both end in
   * NullPointerException.
   */
  public static UserProfileBuilderFactory provideUserProfileBuilderFactory(GatewayModule instance, UserProfileMapper userProfileMapper) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserProfileBuilderFactory(userProfileMapper));
  }
}
