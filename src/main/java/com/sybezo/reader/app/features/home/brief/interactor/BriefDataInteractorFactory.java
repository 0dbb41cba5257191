package com.sybezo.reader.app.features.home.brief.interactor;

import dagger.internal.Factory;
import app.factories.SectionItemFactory;
import m8.a_2;

/**
 * Dagger factory for BriefFeedTransformerImpl; nothing is cached, so each get() builds a new
 * transformer.
 */
public final class BriefDataInteractorFactory implements Factory<BriefFeedTransformerImpl> {
    private final a_2<BriefResponseOrganiser> dataSourceProvider;
    private final a_2<SectionItemFactory> helperProvider;

    public BriefDataInteractorFactory(a_2<BriefResponseOrganiser> dataSourceProvider, a_2<SectionItemFactory> helperProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public BriefFeedTransformerImpl get() {
        return newInstance(dataSourceProvider.get(), helperProvider.get());
    }

    public static BriefDataInteractorFactory create(a_2<BriefResponseOrganiser> dataSourceProvider, a_2<SectionItemFactory> helperProvider) {
        return new BriefDataInteractorFactory(dataSourceProvider, helperProvider);
    }

    /**
     * Argument order must match the constructor: organiser first, then the section item factory.
     */
    public static BriefFeedTransformerImpl newInstance(BriefResponseOrganiser briefResponseOrganiser, SectionItemFactory sectionItemFactory) {
        return new BriefFeedTransformerImpl(briefResponseOrganiser, sectionItemFactory);
    }
}
