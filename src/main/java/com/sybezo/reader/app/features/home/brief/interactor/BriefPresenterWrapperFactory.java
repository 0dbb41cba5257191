package com.sybezo.reader.app.features.home.brief.interactor;

import dagger.internal.Factory;
import m8.a_2;

/**
 * Builds a new BriefResponseOrganiserImpl per get(), wrapping whatever BriefReadInteractor its
 * holder supplies at that call.
 */
public final class BriefPresenterWrapperFactory implements Factory<BriefResponseOrganiserImpl> {
    private final a_2<BriefReadInteractor> provider;

    public BriefPresenterWrapperFactory(a_2<BriefReadInteractor> provider) {
        this.provider = provider;
    }

    @Override
    public BriefResponseOrganiserImpl get() {
        return newInstance(provider.get());
    }

    public static BriefPresenterWrapperFactory create(a_2<BriefReadInteractor> provider) {
        return new BriefPresenterWrapperFactory(provider);
    }

    public static BriefResponseOrganiserImpl newInstance(BriefReadInteractor briefReadInteractor) {
        return new BriefResponseOrganiserImpl(briefReadInteractor);
    }
}
