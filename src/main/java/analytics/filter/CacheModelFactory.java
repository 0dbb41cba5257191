/*
 * Factory for ProjectEventFilter with a static newInstance for direct construction and a static
 * create() for a new factory; get() and newInstance share one construction path.
 */
package analytics.filter;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new ProjectEventFilter per get(), wrapping the ProfilePropertiesFilter that
 * filterProvider returns at that call.
 */
public final class CacheModelFactory implements Factory<ProjectEventFilter> {
    /**
     * Not called until get(), so building the factory does not yet create any
     * ProfilePropertiesFilter.
     */
    private final Provider<ProfilePropertiesFilter> filterProvider;

    public CacheModelFactory(final Provider<ProfilePropertiesFilter> filterProvider) {
        this.filterProvider = filterProvider;
    }

    public static CacheModelFactory create(final Provider<ProfilePropertiesFilter> filterProvider) {
        return new CacheModelFactory(filterProvider);
    }

    public static ProjectEventFilter newInstance(final ProfilePropertiesFilter filter) {
        return new ProjectEventFilter(filter);
    }

    @Override
    public ProjectEventFilter get() {
        return newInstance(this.filterProvider.get());
    }
}
