/*
 * Provides NetworkGateway for injection: on each get() a CampaignValidationGateway is taken from
 * its provider and passed to GatewayModule.provideNetworkGateway, and that method's return value
 * is handed out without being stored.
 */
package app.di.providers2;

import app.analytics.NetworkGateway;
import com.seldelix.gatewayimpl.CampaignValidationGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideNetworkGateway: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideNetworkGatewayFactory implements Factory<NetworkGateway> {
  private final GatewayModule module;

  /**
   * Holds the route to the CampaignValidationGateway the module needs; it is not resolved until
   * get().
   */
  private final Provider<CampaignValidationGateway> campaignValidationGatewayProvider;

  public GatewayModule_ProvideNetworkGatewayFactory(GatewayModule module, Provider<CampaignValidationGateway> campaignValidationGatewayProvider) {
    this.module = module;
    this.campaignValidationGatewayProvider = campaignValidationGatewayProvider;
  }

  @Override
  public NetworkGateway get() {
    return provideNetworkGateway(module, campaignValidationGatewayProvider.get());
  }

  /**
   * Same as the constructor; no argument is validated.
   */
  public static GatewayModule_ProvideNetworkGatewayFactory create(GatewayModule module, Provider<CampaignValidationGateway> campaignValidationGatewayProvider) {
    return new GatewayModule_ProvideNetworkGatewayFactory(module, campaignValidationGatewayProvider);
  }

  /**
   * Usable with any module instance and an already resolved gateway; a null instance throws
   * NullPointerException before the module runs.
   */
  public static NetworkGateway provideNetworkGateway(GatewayModule instance, CampaignValidationGateway campaignValidationGateway) {
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkGateway(campaignValidationGateway));
  }
}
