package app.factories;

import android.content.Context;

import m8.a_2;

import dagger.internal.Factory;

/**
 * Creates a new EventInQueueInteractor on every get(), using whatever Context contextProvider
 * returns at that moment.
 */
public final class ContextServiceFactory implements Factory<EventInQueueInteractor> {
    private final a_2<Context> contextProvider;

    public ContextServiceFactory(final a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextServiceFactory create(final a_2<Context> contextProvider) {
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
