/*
 * Supplies the BriefRefreshPublisher binding straight from BriefModule.provideBriefConfig, which
 * takes no inputs, so this factory holds only the module.
 */
package app.di.brief;

import brief.navigation.BriefRefreshPublisher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideBriefConfigFactory implements Factory<BriefRefreshPublisher> {
    private final BriefModule module;

    public ProvideBriefConfigFactory(BriefModule module) {
        this.module = module;
    }

    @Override
    public BriefRefreshPublisher get() {
        return provideBriefConfig(module);
    }

    public static ProvideBriefConfigFactory create(BriefModule module) {
        return new ProvideBriefConfigFactory(module);
    }

    public static BriefRefreshPublisher provideBriefConfig(BriefModule instance) {
        // Each call invokes the module method again, and a null return throws instead of being
        // injected.
        return Preconditions.checkNotNullFromProvides(instance.provideBriefConfig());
    }
}
