/*
 * Hands out PrimeItemViewHolderFactory instances, which need no dependencies. create always
 * returns one shared provider, while each get builds a new factory.
 */
package com.sybezo.brief.view.items;

import dagger.internal.Factory;

public final class PrimeItemFactoryProvider implements Factory<PrimeItemViewHolderFactory> {
    public static PrimeItemFactoryProvider create() {
        return Holder.INSTANCE;
    }

    public static PrimeItemViewHolderFactory newInstance() {
        return new PrimeItemViewHolderFactory();
    }

    @Override
    public PrimeItemViewHolderFactory get() {
        return newInstance();
    }

    /**
     * INSTANCE is built only when create first touches this class, and JVM class initialization
     * runs that just once.
     */
    private static final class Holder {
        private static final PrimeItemFactoryProvider INSTANCE = new PrimeItemFactoryProvider();
    }
}
