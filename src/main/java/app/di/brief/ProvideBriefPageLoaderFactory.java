/*
 * Supplies the BriefsSource binding by passing a BriefSectionsRepository, fetched from its
 * provider, to BriefModule.provideBriefPageLoader. Create stores the module and provider. Each
 * later get call fetches the repository and calls the module again.
 */
package app.di.brief;

import app.briefs.BriefsSource;
import app.factories.BriefSectionsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBriefPageLoaderFactory implements Factory<BriefsSource> {
    private final BriefModule module;

    private final Provider<BriefSectionsRepository> repositoryProvider;

    public ProvideBriefPageLoaderFactory(
            BriefModule module, Provider<BriefSectionsRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public BriefsSource get() {
        return provideBriefPageLoader(module, repositoryProvider.get());
    }

    public static ProvideBriefPageLoaderFactory create(
            BriefModule module, Provider<BriefSectionsRepository> repositoryProvider) {
        return new ProvideBriefPageLoaderFactory(module, repositoryProvider);
    }

    public static BriefsSource provideBriefPageLoader(
            BriefModule instance, BriefSectionsRepository repository) {
        // checkNotNullFromProvides rejects a null return with an exception, so consumers of
        // BriefsSource never receive null from this path.
        return Preconditions.checkNotNullFromProvides(instance.provideBriefPageLoader(repository));
    }
}
