/*
 * Returns a new TranslationsProvider from every get() and newInstance(), so no instance is shared
 * unless scoping above this factory caches it; create() returns the single factory kept by the
 * lazily initialised holder class.
 */
package app.factories;

import dagger.internal.Factory;

public final class TertiaryObjectFactory implements Factory<TranslationsProvider> {
    private static final class SingletonHolder {
        private static final TertiaryObjectFactory INSTANCE;

        static {
            INSTANCE = new TertiaryObjectFactory();
        }

        static TertiaryObjectFactory getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static TertiaryObjectFactory create() {
        return SingletonHolder.getInstance();
    }

    public static TranslationsProvider newInstance() {
        return new TranslationsProvider();
    }

    @Override
    public TranslationsProvider get() {
        return newInstance();
    }
}
