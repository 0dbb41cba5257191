/*
 * Supplies the ActionCallback binding by handing an ActivityBackPressListener, taken from its
 * provider, to BriefModule.provideBriefPresenterView. The listener is requested lazily inside get,
 * so the provider chain behind it runs only when an ActionCallback is actually injected.
 */
package app.di.brief;

import app.ui.backnav.ActivityBackPressListener;
import ui.feed.actions.ActionCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBriefPresenterViewFactory implements Factory<ActionCallback> {
    private final BriefModule module;

    private final Provider<ActivityBackPressListener> providerDependency;

    public ProvideBriefPresenterViewFactory(BriefModule module, Provider<ActivityBackPressListener> providerDependency) {
        this.module = module;
        this.providerDependency = providerDependency;
    }

    @Override
    public ActionCallback get() {
        return provideBriefPresenterView(module, providerDependency.get());
    }

    public static ProvideBriefPresenterViewFactory create(
            BriefModule module, Provider<ActivityBackPressListener> providerDependency) {
        return new ProvideBriefPresenterViewFactory(module, providerDependency);
    }

    public static ActionCallback provideBriefPresenterView(
            BriefModule instance, ActivityBackPressListener providerDependency) {
        // If the module returns null, checkNotNullFromProvides throws instead of letting a null
        // ActionCallback be injected.
        return Preconditions.checkNotNullFromProvides(instance.provideBriefPresenterView(providerDependency));
    }
}
