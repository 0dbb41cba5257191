/*
 * Supplies the AdPresenter binding from two inputs: get fetches an AdsRootComponent and a
 * BriefActivity from their providers and passes both to BriefModule.provideScreen. Create wires
 * the module and both providers, and the inputs are requested only when get runs.
 */
package app.di.brief;

import com.ixvevel.etimes.common.activities.BriefActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ads.cursor.AdPresenter;
import app.ads.di.AdsRootComponent;

public final class ProvideScreenFactory implements Factory<AdPresenter> {
    private final BriefModule module;

    private final Provider<AdsRootComponent> configProvider;

    private final Provider<BriefActivity> activityProvider;

    public ProvideScreenFactory(
            BriefModule module,
            Provider<AdsRootComponent> configProvider,
            Provider<BriefActivity> activityProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.activityProvider = activityProvider;
    }

    @Override
    public AdPresenter get() {
        // The AdsRootComponent provider is called before the activity provider, because Java
        // evaluates arguments left to right.
        return provideScreen(module, configProvider.get(), activityProvider.get());
    }

    public static ProvideScreenFactory create(
            BriefModule module,
            Provider<AdsRootComponent> configProvider,
            Provider<BriefActivity> activityProvider) {
        return new ProvideScreenFactory(module, configProvider, activityProvider);
    }

    public static AdPresenter provideScreen(
            BriefModule instance, AdsRootComponent config, BriefActivity activity) {
        // A null result from the module throws instead of being injected.
        return Preconditions.checkNotNullFromProvides(instance.provideScreen(config, activity));
    }
}
