/*
 * Provides EventSubjectProvider for injection: each get() resolves a CampaignNetworkGateway
 * through its provider and passes it to GatewayModule.provideEventSubjectProvider, whose return
 * value is handed out unchanged.
 */
package app.di.providers2;

import app.analytics.EventSubjectProvider;
import com.seldelix.gatewayimpl.CampaignNetworkGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binding of GatewayModule.provideEventSubjectProvider: the module method is called on every get() and its
 * result, which must not be null, is returned as is.
 */
public final class GatewayModule_ProvideEventSubjectProviderFactory implements Factory<EventSubjectProvider> {
  /**
   * Held for the factory's lifetime; every get() calls into this same module instance.
   */
  private final GatewayModule module;

  /**
   * The single dependency the module method needs; it is resolved again on each get(), so sharing
   * depends on the provider's binding.
   */
  private final Provider<CampaignNetworkGateway> campaignNetworkGatewayProvider;

  public GatewayModule_ProvideEventSubjectProviderFactory(GatewayModule module, Provider<CampaignNetworkGateway> campaignNetworkGatewayProvider) {
    this.module = module;
    this.campaignNetworkGatewayProvider = campaignNetworkGatewayProvider;
  }

  @Override
  public EventSubjectProvider get() {
    return provideEventSubjectProvider(module, campaignNetworkGatewayProvider.get());
  }

  public static GatewayModule_ProvideEventSubjectProviderFactory create(GatewayModule module, Provider<CampaignNetworkGateway> campaignNetworkGatewayProvider) {
    return new GatewayModule_ProvideEventSubjectProviderFactory(module, campaignNetworkGatewayProvider);
  }

  /**
   * A null gateway is passed through to the module unchanged; only a null return is rejected here.
   */
  public static EventSubjectProvider provideEventSubjectProvider(GatewayModule instance, CampaignNetworkGateway campaignNetworkGateway) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventSubjectProvider(campaignNetworkGateway));
  }
}
