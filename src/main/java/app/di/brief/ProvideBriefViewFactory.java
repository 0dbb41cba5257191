/*
 * Supplies the SectionActionHandler binding: get fetches a SectionActionDependency from its
 * provider, passes it to BriefModule.provideBriefView and returns the result after a null check.
 */
package app.di.brief;

import ui.feed.actions.SectionActionHandler;
import sectionaction.SectionActionDependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBriefViewFactory implements Factory<SectionActionHandler> {
    private final BriefModule module;

    private final Provider<SectionActionDependency> viewProvider;

    public ProvideBriefViewFactory(
            BriefModule module, Provider<SectionActionDependency> viewProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
    }

    @Override
    public SectionActionHandler get() {
        return provideBriefView(module, viewProvider.get());
    }

    public static ProvideBriefViewFactory create(
            BriefModule module, Provider<SectionActionDependency> viewProvider) {
        return new ProvideBriefViewFactory(module, viewProvider);
    }

    public static SectionActionHandler provideBriefView(
            BriefModule instance, SectionActionDependency view) {
        // Each call reaches the module anew, and a null result throws rather than being injected.
        return Preconditions.checkNotNullFromProvides(instance.provideBriefView(view));
    }
}
