/*
 * Shares one factory through a holder class that the JVM initializes on the first getInstance
 * call, yet each get or newFactory call builds a new HttpImageDownloader.
 */
package app.di.factory;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<HttpImageDownloader> {
    private static final class InstanceHolder {
        private static final SingletonFactory instance = new SingletonFactory();

        static SingletonFactory get() {
            return instance;
        }
    }

    @Override
    public HttpImageDownloader get() {
        return newFactory();
    }

    public static SingletonFactory getInstance() {
        return InstanceHolder.get();
    }

    public static HttpImageDownloader newFactory() {
        return new HttpImageDownloader();
    }
}
