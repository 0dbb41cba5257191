/*
 * Supplies the Cancellable binding: get fetches a BriefAnimationGate from its provider and passes
 * it to BriefModule.provideBriefRepository. Create only stores references. Each get repeats the
 * provider lookup and the module call, since nothing is cached.
 */
package app.di.brief;

import app.factories.BriefAnimationGate;
import app.lifecycle.Cancellable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBriefRepositoryFactory implements Factory<Cancellable> {
    private final BriefModule module;

    private final Provider<BriefAnimationGate> sourceProvider;

    public ProvideBriefRepositoryFactory(
            BriefModule module, Provider<BriefAnimationGate> sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public Cancellable get() {
        return provideBriefRepository(module, sourceProvider.get());
    }

    public static ProvideBriefRepositoryFactory create(
            BriefModule module, Provider<BriefAnimationGate> sourceProvider) {
        return new ProvideBriefRepositoryFactory(module, sourceProvider);
    }

    public static Cancellable provideBriefRepository(
            BriefModule instance, BriefAnimationGate source) {
        // A null return from the module throws rather than reaching the injection site.
        return Preconditions.checkNotNullFromProvides(instance.provideBriefRepository(source));
    }
}
