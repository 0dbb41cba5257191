/*
 * Dagger factory producing a new BriefItemStoreImpl on each get call from the ItemCallback its
 * provider yields. newInstance does the same construction when the callback is already at hand.
 */
package com.sybezo.reader.app.features.home.brief.interactor;

import app.callback2.ItemCallback;
import dagger.internal.Factory;
import javax.inject.Provider;
public final class BriefInteractorFactory implements Factory<BriefItemStoreImpl> {
    private final Provider<ItemCallback> provider;

    public BriefInteractorFactory(Provider<ItemCallback> provider) {
        this.provider = provider;
    }

    @Override
    public BriefItemStoreImpl get() {
        return newInstance(provider.get());
    }

    public static BriefInteractorFactory create(Provider<ItemCallback> provider) {
        return new BriefInteractorFactory(provider);
    }

    public static BriefItemStoreImpl newInstance(ItemCallback itemCallback) {
        return new BriefItemStoreImpl(itemCallback);
    }
}
