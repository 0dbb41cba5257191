/*
 * The static create and newInstance mirror the instance path, so callers can get either a factory
 * or a SeldeLixEventModelFilterCopy directly.
 */
package analytics.filter;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Same wiring as AnalyticsModelFactory but yields SeldeLixEventModelFilterCopy. Each get() wraps
 * sourceProvider's current value.
 */
public final class SettingsModelFactory implements Factory<SeldeLixEventModelFilterCopy> {
    /**
     * Called once per get(); the same EventPropertiesFilter type also feeds AnalyticsModelFactory,
     * so both filters can share an instance when the provider returns one.
     */
    private final Provider<EventPropertiesFilter> sourceProvider;

    public SettingsModelFactory(final Provider<EventPropertiesFilter> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static SettingsModelFactory create(final Provider<EventPropertiesFilter> sourceProvider) {
        return new SettingsModelFactory(sourceProvider);
    }

    public static SeldeLixEventModelFilterCopy newInstance(final EventPropertiesFilter source) {
        return new SeldeLixEventModelFilterCopy(source);
    }

    @Override
    public SeldeLixEventModelFilterCopy get() {
        return newInstance(this.sourceProvider.get());
    }
}
