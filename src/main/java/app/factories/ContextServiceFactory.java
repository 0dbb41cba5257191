/*
 * Dagger-style factory producing a new EventInQueueInteractor on each get() from the Context that
 * contextProvider returns; newInstance builds one directly from a given Context.
 */
package app.factories;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ContextServiceFactory implements Factory<EventInQueueInteractor> {
    /**
     * Read only inside get(), never when the factory is constructed.
     */
    private final Provider<Context> contextProvider;

    public ContextServiceFactory(final Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextServiceFactory create(final Provider<Context> contextProvider) {
        return new ContextServiceFactory(contextProvider);
    }

    public static EventInQueueInteractor newInstance(final Context context) {
        return new EventInQueueInteractor(context);
    }

    @Override
    public EventInQueueInteractor get() {
        return newInstance(this.contextProvider.get());
    }
}
