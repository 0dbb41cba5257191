/*
 * Dagger factory for RichNotificationStyler, the type ClientFactory consumes. Each get call
 * resolves the Context and ImageDownloader providers once and passes them to newRepository, which
 * always constructs a new styler; create wraps the two providers without resolving them.
 */
package app.di.factory;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RepositoryFactory implements Factory<RichNotificationStyler> {
    private final Provider<Context> contextProvider;
    private final Provider<ImageDownloader> dependencyProvider;

    public RepositoryFactory(Provider<Context> contextProvider, Provider<ImageDownloader> dependencyProvider) {
        this.contextProvider = contextProvider;
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public RichNotificationStyler get() {
        // Context is resolved before the downloader, matching argument order.
        return newRepository(contextProvider.get(), dependencyProvider.get());
    }

    public static RepositoryFactory create(Provider<Context> contextProvider, Provider<ImageDownloader> dependencyProvider) {
        return new RepositoryFactory(contextProvider, dependencyProvider);
    }

    public static RichNotificationStyler newRepository(Context context, ImageDownloader downloader) {
        return new RichNotificationStyler(context, downloader);
    }
}
