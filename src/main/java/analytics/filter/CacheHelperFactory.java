/*
 * Produces a new ProfilePropertiesFilter on every get() or newInstance(); the factory itself holds
 * no state, so create() hands back one shared instance held in a lazily initialised nested class.
 */
package analytics.filter;

import dagger.internal.Factory;

public final class CacheHelperFactory implements Factory<ProfilePropertiesFilter> {
    private static final class SingletonHolder {
        private static final CacheHelperFactory INSTANCE;

        static {
            INSTANCE = new CacheHelperFactory();
        }
    }

    public static CacheHelperFactory create() {
        return SingletonHolder.INSTANCE;
    }

    public static ProfilePropertiesFilter newInstance() {
        return new ProfilePropertiesFilter();
    }

    @Override
    public ProfilePropertiesFilter get() {
        return newInstance();
    }
}
