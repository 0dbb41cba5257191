package com.sybezo.reader.app.features.home.brief.interactor;

import app.callback2.ItemCallback;
import dagger.internal.Factory;
import m8.a_2;

/**
 * Dagger factory for BriefItemStoreImpl; each get() builds a new store around the current
 * ItemCallback, never reusing one.
 */
public final class BriefInteractorFactory implements Factory<BriefItemStoreImpl> {
    private final a_2<ItemCallback> provider;

    public BriefInteractorFactory(a_2<ItemCallback> provider) {
        this.provider = provider;
    }

    @Override
    public BriefItemStoreImpl get() {
        return newInstance(provider.get());
    }

    public static BriefInteractorFactory create(a_2<ItemCallback> provider) {
        return new BriefInteractorFactory(provider);
    }

    public static BriefItemStoreImpl newInstance(ItemCallback itemCallback) {
        return new BriefItemStoreImpl(itemCallback);
    }
}
