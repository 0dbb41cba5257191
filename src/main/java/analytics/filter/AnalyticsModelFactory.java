/*
 * Dagger-style factory whose static create and newInstance let generated code get the factory or
 * the filter directly; get() delegates to newInstance, so both paths build filters the same way.
 */
package analytics.filter;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Each get() builds a new SeldeLixEventModelFilter around the EventPropertiesFilter that
 * sourceProvider returns at that call.
 */
public final class AnalyticsModelFactory implements Factory<SeldeLixEventModelFilter> {
    /**
     * Resolved again on each get(), so whether filters share an EventPropertiesFilter depends on
     * how this provider is scoped.
     */
    private final Provider<EventPropertiesFilter> sourceProvider;

    public AnalyticsModelFactory(final Provider<EventPropertiesFilter> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static AnalyticsModelFactory create(final Provider<EventPropertiesFilter> sourceProvider) {
        return new AnalyticsModelFactory(sourceProvider);
    }

    public static SeldeLixEventModelFilter newInstance(final EventPropertiesFilter helper) {
        return new SeldeLixEventModelFilter(helper);
    }

    @Override
    public SeldeLixEventModelFilter get() {
        return newInstance(this.sourceProvider.get());
    }
}
