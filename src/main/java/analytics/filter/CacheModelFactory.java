package analytics.filter;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new ProjectEventFilter per get(), wrapping the ProfilePropertiesFilter that
 * cacheProvider returns at that call.
 */
public final class CacheModelFactory implements Factory<ProjectEventFilter> {
    private final Provider<ProfilePropertiesFilter> cacheProvider;

    public CacheModelFactory(final Provider<ProfilePropertiesFilter> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static CacheModelFactory create(final Provider<ProfilePropertiesFilter> cacheProvider) {
        return new CacheModelFactory(cacheProvider);
    }

    public static ProjectEventFilter newInstance(final ProfilePropertiesFilter copy) {
        return new ProjectEventFilter(copy);
    }

    @Override
    public ProjectEventFilter get() {
        return newInstance(this.cacheProvider.get());
    }
}
