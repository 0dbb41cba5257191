/*
 * Stateless factory for EventPropertiesFilter: create() returns a single shared factory,
 * initialised on first use through the holder class, while each get() constructs a new filter.
 */
package analytics.filter;

import dagger.internal.Factory;

public final class HelperFactory implements Factory<EventPropertiesFilter> {
    private static final class SingletonHolder {
        private static final HelperFactory INSTANCE;

        static {
            INSTANCE = new HelperFactory();
        }
    }

    public static HelperFactory create() {
        return SingletonHolder.INSTANCE;
    }

    public static EventPropertiesFilter newInstance() {
        return new EventPropertiesFilter();
    }

    @Override
    public EventPropertiesFilter get() {
        return newInstance();
    }
}
