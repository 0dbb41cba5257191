/*
 * Provides ProfileRepository for injection: each get() resolves a UserProfileFileStore and passes
 * it to GatewayModule.provideProfileRepository, returning that method's result without keeping it.
 */
package app.di.providers2;

import app.analytics.ProfileRepository;
import com.seldelix.gatewayimpl.UserProfileFileStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideProfileRepository: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideProfileRepositoryFactory implements Factory<ProfileRepository> {
  private final GatewayModule module;

  /**
   * Supplies the file store; whether repositories from separate get() calls share one store rests
   * on this provider's binding.
   */
  private final Provider<UserProfileFileStore> userProfileFileStoreProvider;

  public GatewayModule_ProvideProfileRepositoryFactory(GatewayModule module, Provider<UserProfileFileStore> userProfileFileStoreProvider) {
    this.module = module;
    this.userProfileFileStoreProvider = userProfileFileStoreProvider;
  }

  /**
   * Two calls may return distinct repositories; only the module decides.
   */
  @Override
  public ProfileRepository get() {
    return provideProfileRepository(module, userProfileFileStoreProvider.get());
  }

  public static GatewayModule_ProvideProfileRepositoryFactory create(GatewayModule module, Provider<UserProfileFileStore> userProfileFileStoreProvider) {
    return new GatewayModule_ProvideProfileRepositoryFactory(module, userProfileFileStoreProvider);
  }

  /**
   * Static form for an already resolved store; a null repository from the module throws
   * NullPointerException.
   */
  public static ProfileRepository provideProfileRepository(GatewayModule instance, UserProfileFileStore userProfileFileStore) {
    return Preconditions.checkNotNullFromProvides(instance.provideProfileRepository(userProfileFileStore));
  }
}
