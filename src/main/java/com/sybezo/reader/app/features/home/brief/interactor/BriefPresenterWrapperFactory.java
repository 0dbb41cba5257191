/*
 * Dagger factory for BriefResponseOrganiserImpl, whose only dependency is a BriefReadInteractor.
 * get asks the provider for an interactor each time and wraps it in a new organiser, while
 * newInstance serves callers already holding an interactor.
 */
package com.sybezo.reader.app.features.home.brief.interactor;

import dagger.internal.Factory;
import javax.inject.Provider;
public final class BriefPresenterWrapperFactory implements Factory<BriefResponseOrganiserImpl> {
    private final Provider<BriefReadInteractor> provider;

    public BriefPresenterWrapperFactory(Provider<BriefReadInteractor> provider) {
        this.provider = provider;
    }

    @Override
    public BriefResponseOrganiserImpl get() {
        return newInstance(provider.get());
    }

    public static BriefPresenterWrapperFactory create(Provider<BriefReadInteractor> provider) {
        return new BriefPresenterWrapperFactory(provider);
    }

    public static BriefResponseOrganiserImpl newInstance(BriefReadInteractor briefReadInteractor) {
        return new BriefResponseOrganiserImpl(briefReadInteractor);
    }
}
