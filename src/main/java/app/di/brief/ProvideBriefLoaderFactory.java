/*
 * Supplies the AnalyticsListener2 binding: get obtains a BriefAnalyticsTracker from its provider
 * and hands it to BriefModule.provideBriefLoader, then returns the result after a null check. The
 * tracker is requested only when get runs, not when create wires the factory, so wiring the graph
 * does not build the tracker.
 */
package app.di.brief;

import analytics.listener.AnalyticsListener2;
import com.sybezo.reader.app.features.home.brief.interactor.BriefAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBriefLoaderFactory implements Factory<AnalyticsListener2> {
    private final BriefModule module;

    private final Provider<BriefAnalyticsTracker> interactorProvider;

    public ProvideBriefLoaderFactory(
            BriefModule module, Provider<BriefAnalyticsTracker> interactorProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
    }

    @Override
    public AnalyticsListener2 get() {
        return provideBriefLoader(module, interactorProvider.get());
    }

    public static ProvideBriefLoaderFactory create(
            BriefModule module, Provider<BriefAnalyticsTracker> interactorProvider) {
        return new ProvideBriefLoaderFactory(module, interactorProvider);
    }

    public static AnalyticsListener2 provideBriefLoader(
            BriefModule instance, BriefAnalyticsTracker interactor) {
        // Throws on a null module result.
        return Preconditions.checkNotNullFromProvides(instance.provideBriefLoader(interactor));
    }
}
