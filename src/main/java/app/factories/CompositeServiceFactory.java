/*
 * Builds a new BriefSectionsRepository on every get() by taking one value from each of five
 * providers and passing them to the constructor in a fixed order: Context, FeedLoaderGateway,
 * TranslationsProvider, SectionItemFactory, SectionSelector.
 */
package app.factories;

import android.content.Context;

import feed.FeedLoaderGateway;

import app.briefs.SectionSelector;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class CompositeServiceFactory implements Factory<BriefSectionsRepository> {
    private final Provider<Context> contextProvider;
    /**
     * Go by the type parameters, not the names: configProvider supplies the FeedLoaderGateway,
     * repositoryProvider the TranslationsProvider, networkProvider the SectionItemFactory and
     * analyticsProvider the SectionSelector.
     */
    private final Provider<FeedLoaderGateway> configProvider;
    private final Provider<TranslationsProvider> repositoryProvider;
    private final Provider<SectionItemFactory> networkProvider;
    private final Provider<SectionSelector> analyticsProvider;

    public CompositeServiceFactory(final Provider<Context> contextProvider, final Provider<FeedLoaderGateway> configProvider, final Provider<TranslationsProvider> repositoryProvider, final Provider<SectionItemFactory> networkProvider, final Provider<SectionSelector> analyticsProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.repositoryProvider = repositoryProvider;
        this.networkProvider = networkProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static CompositeServiceFactory create(final Provider<Context> contextProvider, final Provider<FeedLoaderGateway> configProvider, final Provider<TranslationsProvider> repositoryProvider, final Provider<SectionItemFactory> networkProvider, final Provider<SectionSelector> analyticsProvider) {
        return new CompositeServiceFactory(contextProvider, configProvider, repositoryProvider, networkProvider, analyticsProvider);
    }

    /**
     * Parameter order must match the BriefSectionsRepository constructor; all five types differ,
     * so swapping two arguments fails to compile.
     */
    public static BriefSectionsRepository newInstance(final Context context, final FeedLoaderGateway objectConfig, final TranslationsProvider translationsRepository, final SectionItemFactory networkManager, final SectionSelector tracker) {
        return new BriefSectionsRepository(context, objectConfig, translationsRepository, networkManager, tracker);
    }

    @Override
    public BriefSectionsRepository get() {
        // All five providers are called on each get(), so any unscoped dependency is also created
        // new for each repository.
        return newInstance(this.contextProvider.get(), this.configProvider.get(), this.repositoryProvider.get(), this.networkProvider.get(), this.analyticsProvider.get());
    }
}
