/*
 * Supplies the SectionSelector binding: get pulls a CurrentSectionStore from its provider and
 * hands it to BriefModule.provideBriefCache. Create only wires the module and provider, and
 * nothing is built until get runs. Each get call repeats the lookup, since this factory keeps no
 * cached result.
 */
package app.di.brief;

import app.briefs.SectionSelector;
import app.factories.CurrentSectionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBriefCacheFactory implements Factory<SectionSelector> {
    private final BriefModule module;

    private final Provider<CurrentSectionStore> repositoryProvider;

    public ProvideBriefCacheFactory(
            BriefModule module, Provider<CurrentSectionStore> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public SectionSelector get() {
        return provideBriefCache(module, repositoryProvider.get());
    }

    public static ProvideBriefCacheFactory create(
            BriefModule module, Provider<CurrentSectionStore> repositoryProvider) {
        return new ProvideBriefCacheFactory(module, repositoryProvider);
    }

    public static SectionSelector provideBriefCache(
            BriefModule instance, CurrentSectionStore repository) {
        // A null from the module method fails here with an exception rather than being injected.
        return Preconditions.checkNotNullFromProvides(instance.provideBriefCache(repository));
    }
}
