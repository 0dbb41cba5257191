/*
 * Dagger factory that assembles BriefSectionPageLoaderFeedImpl from five providers: feed loader,
 * feed transformer, translations provider, brief count text and deep-link merger. Each get call
 * pulls one object from every provider and passes them to newInstance, producing a new loader each
 * time. The constructor, create and newInstance all share one parameter order, which differs from
 * the order the fields are declared in.
 */
package com.sybezo.reader.app.features.home.brief.interactor;

import dagger.internal.Factory;
import app.factories.BriefCountText;
import app.factories.TranslationsProvider;
import feed.FeedLoaderGateway;
import javax.inject.Provider;
public final class BriefSectionPageLoaderFeedImplFactory implements Factory<BriefSectionPageLoaderFeedImpl> {
    private final Provider<FeedLoaderGateway> feedLoaderProvider;
    private final Provider<BriefCountText> cacheProvider;
    private final Provider<TranslationsProvider> contentProvider;
    private final Provider<BriefDeepLinkMerger> parserProvider;
    private final Provider<BriefFeedTransformer> sectionRepositoryProvider;

    /**
     * Arguments come in the order loader, transformer, translations, count text, merger, and get
     * reads the providers in that same order.
     */
    public BriefSectionPageLoaderFeedImplFactory(Provider<FeedLoaderGateway> feedLoaderProvider,
                                                 Provider<BriefFeedTransformer> sectionRepositoryProvider,
                                                 Provider<TranslationsProvider> contentProvider,
                                                 Provider<BriefCountText> cacheProvider,
                                                 Provider<BriefDeepLinkMerger> parserProvider) {
        this.feedLoaderProvider = feedLoaderProvider;
        this.sectionRepositoryProvider = sectionRepositoryProvider;
        this.contentProvider = contentProvider;
        this.cacheProvider = cacheProvider;
        this.parserProvider = parserProvider;
    }

    @Override
    public BriefSectionPageLoaderFeedImpl get() {
        // Every provider is queried on each call, so any work a provider does runs once per loader
        // built.
        return newInstance(feedLoaderProvider.get(), sectionRepositoryProvider.get(), contentProvider.get(), cacheProvider.get(), parserProvider.get());
    }

    public static BriefSectionPageLoaderFeedImplFactory create(Provider<FeedLoaderGateway> feedLoaderProvider, Provider<BriefFeedTransformer> sectionRepositoryProvider, Provider<TranslationsProvider> contentProvider, Provider<BriefCountText> cacheProvider, Provider<BriefDeepLinkMerger> parserProvider) {
        return new BriefSectionPageLoaderFeedImplFactory(feedLoaderProvider, sectionRepositoryProvider, contentProvider, cacheProvider, parserProvider);
    }

    /**
     * Arguments reach the constructor in parameter order; all five types differ, so a mix-up among
     * them would not compile.
     */
    public static BriefSectionPageLoaderFeedImpl newInstance(FeedLoaderGateway feedLoader, BriefFeedTransformer briefFeedTransformer, TranslationsProvider translationsProvider, BriefCountText briefCountText, BriefDeepLinkMerger deepLinkMerger) {
        return new BriefSectionPageLoaderFeedImpl(feedLoader, briefFeedTransformer, translationsProvider, briefCountText, deepLinkMerger);
    }
}
