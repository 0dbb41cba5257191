/*
 * Each get() or newInstance() constructs a new BriefCountText; create() always returns the same
 * stateless factory, created lazily and thread-safely by the holder class's static initialiser.
 */
package app.factories;

import dagger.internal.Factory;

public final class SimpleObjectFactory implements Factory<BriefCountText> {
    private static final class SingletonHolder {
        private static final SimpleObjectFactory INSTANCE;

        static {
            INSTANCE = new SimpleObjectFactory();
        }

        static SimpleObjectFactory getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static SimpleObjectFactory create() {
        return SingletonHolder.getInstance();
    }

    public static BriefCountText newInstance() {
        return new BriefCountText();
    }

    @Override
    public BriefCountText get() {
        return newInstance();
    }
}
