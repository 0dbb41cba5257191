/*
 * Supplies ResourceGateway for injection by passing a ResourceUrlProvider, resolved on each get(),
 * to GatewayModule.provideResourceGateway and returning its result.
 */
package app.di.providers2;

import app.analytics.ResourceGateway;
import com.seldelix.gatewayimpl.ResourceUrlProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideResourceGateway: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideResourceGatewayFactory implements Factory<ResourceGateway> {
  private final GatewayModule module;

  /**
   * The URL provider the module needs; the constructor stores this provider but does not call it.
   */
  private final Provider<ResourceUrlProvider> resourceUrlProviderProvider;

  public GatewayModule_ProvideResourceGatewayFactory(GatewayModule module, Provider<ResourceUrlProvider> resourceUrlProviderProvider) {
    this.module = module;
    this.resourceUrlProviderProvider = resourceUrlProviderProvider;
  }

  /**
   * Resolves the dependency first, then calls the module; nothing is stored between calls.
   */
  @Override
  public ResourceGateway get() {
    return provideResourceGateway(module, resourceUrlProviderProvider.get());
  }

  public static GatewayModule_ProvideResourceGatewayFactory create(GatewayModule module, Provider<ResourceUrlProvider> resourceUrlProviderProvider) {
    return new GatewayModule_ProvideResourceGatewayFactory(module, resourceUrlProviderProvider);
  }

  /**
   * Static variant that takes the dependency already built; the null check on the result matches
   * get().
   */
  public static ResourceGateway provideResourceGateway(GatewayModule instance, ResourceUrlProvider resourceUrlProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideResourceGateway(resourceUrlProvider));
  }
}
