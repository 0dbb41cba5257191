/*
 * Dagger factory for BriefFeedTransformerImpl. get reads one BriefResponseOrganiser and one
 * SectionItemFactory from their providers and hands both to newInstance, which passes them to the
 * constructor in that order. Each call yields a new object, and create is a static shorthand for
 * the constructor.
 */
package com.sybezo.reader.app.features.home.brief.interactor;

import dagger.internal.Factory;
import app.factories.SectionItemFactory;
import javax.inject.Provider;
public final class BriefDataInteractorFactory implements Factory<BriefFeedTransformerImpl> {
    private final Provider<BriefResponseOrganiser> dataSourceProvider;
    private final Provider<SectionItemFactory> helperProvider;

    public BriefDataInteractorFactory(Provider<BriefResponseOrganiser> dataSourceProvider, Provider<SectionItemFactory> helperProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public BriefFeedTransformerImpl get() {
        // Both providers are queried on every call, so this factory caches neither dependency;
        // whether repeated calls share instances depends on the providers.
        return newInstance(dataSourceProvider.get(), helperProvider.get());
    }

    public static BriefDataInteractorFactory create(Provider<BriefResponseOrganiser> dataSourceProvider, Provider<SectionItemFactory> helperProvider) {
        return new BriefDataInteractorFactory(dataSourceProvider, helperProvider);
    }

    public static BriefFeedTransformerImpl newInstance(BriefResponseOrganiser briefResponseOrganiser, SectionItemFactory sectionItemFactory) {
        return new BriefFeedTransformerImpl(briefResponseOrganiser, sectionItemFactory);
    }
}
