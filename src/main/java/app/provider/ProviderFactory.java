package app.provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import app.inject.Provider;

import app.lazy.Lazy;

import app.gateway.SeldeLixGateway;

/**
 * Each get() builds a new NotificationPermissionPopupGatewayImpl. The gateway provider is wrapped
 * into a Lazy before being handed over.
 */
public final class ProviderFactory implements Factory<NotificationPermissionPopupGatewayImpl> {
    private final Provider<SeldeLixGateway> provider;

    public ProviderFactory(Provider<SeldeLixGateway> provider) {
        this.provider = provider;
    }

    public static ProviderFactory create(Provider<SeldeLixGateway> provider) {
        return new ProviderFactory(provider);
    }

    public static NotificationPermissionPopupGatewayImpl newInstance(Lazy<SeldeLixGateway> provider) {
        return new NotificationPermissionPopupGatewayImpl(provider);
    }

    @Override
    public NotificationPermissionPopupGatewayImpl get() {
        return newInstance(DoubleCheck.lazy(this.provider));
    }
}
