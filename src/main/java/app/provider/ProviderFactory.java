/*
 * Creates a new NotificationPermissionPopupGatewayImpl for each get() call. The GrowthRxGateway
 * provider is wrapped with DoubleCheck.lazy, so the gateway is obtained on first use and then
 * reused by that instance.
 */
package app.provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import dagger.Lazy;

import gateway.GrowthRxGateway;

public final class ProviderFactory implements Factory<NotificationPermissionPopupGatewayImpl> {
    private final Provider<GrowthRxGateway> provider;

    public ProviderFactory(Provider<GrowthRxGateway> provider) {
        this.provider = provider;
    }

    public static ProviderFactory create(Provider<GrowthRxGateway> provider) {
        return new ProviderFactory(provider);
    }

    public static NotificationPermissionPopupGatewayImpl newInstance(Lazy<GrowthRxGateway> provider) {
        return new NotificationPermissionPopupGatewayImpl(provider);
    }

    @Override
    public NotificationPermissionPopupGatewayImpl get() {
        // A fresh lazy wrapper is made per call, so instances do not share a cached gateway.
        return newInstance(DoubleCheck.lazy(this.provider));
    }
}
