/*
 * Dagger factory that turns an ItemCallback provider into BriefReadInteractor objects. get fetches
 * a callback and passes it to newInstance, giving a new interactor each call, and create is a
 * static alternative to the constructor.
 */
package com.sybezo.reader.app.features.home.brief.interactor;

import app.callback2.ItemCallback;
import dagger.internal.Factory;
import javax.inject.Provider;
public final class BriefPresenterFactory implements Factory<BriefReadInteractor> {
    private final Provider<ItemCallback> provider;

    public BriefPresenterFactory(Provider<ItemCallback> provider) {
        this.provider = provider;
    }

    @Override
    public BriefReadInteractor get() {
        return newInstance(provider.get());
    }

    public static BriefPresenterFactory create(Provider<ItemCallback> provider) {
        return new BriefPresenterFactory(provider);
    }

    public static BriefReadInteractor newInstance(ItemCallback itemCallback) {
        return new BriefReadInteractor(itemCallback);
    }
}
