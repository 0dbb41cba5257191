package com.sybezo.reader.app.features.home.brief.interactor;

import app.callback2.ItemCallback;
import dagger.internal.Factory;
import m8.a_2;

/**
 * Dagger factory for BriefReadInteractor; every get() creates a new interactor, so this factory
 * never hands out the same one twice.
 */
public final class BriefPresenterFactory implements Factory<BriefReadInteractor> {
    private final a_2<ItemCallback> provider;

    public BriefPresenterFactory(a_2<ItemCallback> provider) {
        this.provider = provider;
    }

    @Override
    public BriefReadInteractor get() {
        return newInstance(provider.get());
    }

    public static BriefPresenterFactory create(a_2<ItemCallback> provider) {
        return new BriefPresenterFactory(provider);
    }

    public static BriefReadInteractor newInstance(ItemCallback itemCallback) {
        return new BriefReadInteractor(itemCallback);
    }
}
