/*
 * Supplies the BriefListener binding from a BriefItemStoreImpl: get asks the provider for the
 * store, then BriefModule.provideBriefInteractor returns the BriefListener for it. No value is
 * cached here, so whether callers share one instance depends on the provider and the module, not
 * on this class.
 */
package app.di.brief;

import app.brief2.BriefListener;
import com.sybezo.reader.app.features.home.brief.interactor.BriefItemStoreImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBriefInteractorFactory implements Factory<BriefListener> {
    private final BriefModule module;

    private final Provider<BriefItemStoreImpl> interactorProvider;

    public ProvideBriefInteractorFactory(
            BriefModule module, Provider<BriefItemStoreImpl> interactorProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
    }

    @Override
    public BriefListener get() {
        return provideBriefInteractor(module, interactorProvider.get());
    }

    public static ProvideBriefInteractorFactory create(
            BriefModule module, Provider<BriefItemStoreImpl> interactorProvider) {
        return new ProvideBriefInteractorFactory(module, interactorProvider);
    }

    public static BriefListener provideBriefInteractor(
            BriefModule instance, BriefItemStoreImpl interactor) {
        // A null from the module method throws instead of being injected.
        return Preconditions.checkNotNullFromProvides(instance.provideBriefInteractor(interactor));
    }
}
