/*
 * Binds BriefGateway to an instance made from BriefGatewayImpl: get fetches the implementation
 * from its provider and passes it through BriefModule.provideBriefGateway. The static method is
 * the one place the module is called, and both get and generated code that inlines the binding use
 * it.
 */
package app.di.brief;

import gateway.BriefGateway;
import gatewayimpl.BriefGatewayImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBriefGatewayFactory implements Factory<BriefGateway> {
    private final BriefModule module;

    private final Provider<BriefGatewayImpl> gatewayProvider;

    public ProvideBriefGatewayFactory(
            BriefModule module, Provider<BriefGatewayImpl> gatewayProvider) {
        this.module = module;
        this.gatewayProvider = gatewayProvider;
    }

    @Override
    public BriefGateway get() {
        return provideBriefGateway(module, gatewayProvider.get());
    }

    public static ProvideBriefGatewayFactory create(
            BriefModule module, Provider<BriefGatewayImpl> gatewayProvider) {
        return new ProvideBriefGatewayFactory(module, gatewayProvider);
    }

    public static BriefGateway provideBriefGateway(
            BriefModule instance, BriefGatewayImpl gateway) {
        // Throws when the module result is null, so injection fails at creation time rather than
        // later at first use.
        return Preconditions.checkNotNullFromProvides(instance.provideBriefGateway(gateway));
    }
}
