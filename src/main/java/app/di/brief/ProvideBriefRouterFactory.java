/*
 * Supplies the ItemCallback binding from BriefItemCallbacks: get pulls the callbacks object from
 * its provider, and BriefModule.provideBriefRouter returns the ItemCallback that consumers
 * receive.
 */
package app.di.brief;

import app.brief.listener.BriefItemCallbacks;
import app.callback2.ItemCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBriefRouterFactory implements Factory<ItemCallback> {
    private final BriefModule module;

    private final Provider<BriefItemCallbacks> routerProvider;

    public ProvideBriefRouterFactory(BriefModule module, Provider<BriefItemCallbacks> routerProvider) {
        this.module = module;
        this.routerProvider = routerProvider;
    }

    @Override
    public ItemCallback get() {
        return provideBriefRouter(module, routerProvider.get());
    }

    public static ProvideBriefRouterFactory create(
            BriefModule module, Provider<BriefItemCallbacks> routerProvider) {
        return new ProvideBriefRouterFactory(module, routerProvider);
    }

    public static ItemCallback provideBriefRouter(BriefModule instance, BriefItemCallbacks router) {
        // Throws when the module yields null, so every ItemCallback handed out by this factory is
        // non-null.
        return Preconditions.checkNotNullFromProvides(instance.provideBriefRouter(router));
    }
}
