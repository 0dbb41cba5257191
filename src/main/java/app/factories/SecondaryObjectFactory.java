/*
 * Supplies a new SectionItemFactory on each get(); the factory has no state, so create() returns
 * one shared instance that the nested holder builds when getInstance() is first reached, relying
 * on JVM class initialisation for thread safety.
 */
package app.factories;

import dagger.internal.Factory;

public final class SecondaryObjectFactory implements Factory<SectionItemFactory> {
    private static final class SingletonHolder {
        private static final SecondaryObjectFactory INSTANCE;

        static {
            INSTANCE = new SecondaryObjectFactory();
        }

        static SecondaryObjectFactory getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static SecondaryObjectFactory create() {
        return SingletonHolder.getInstance();
    }

    public static SectionItemFactory newInstance() {
        return new SectionItemFactory();
    }

    @Override
    public SectionItemFactory get() {
        return newInstance();
    }
}
