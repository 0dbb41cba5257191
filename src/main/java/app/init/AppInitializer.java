/*
 * Exposes static calls that pass the application context to one shared InitState and report its
 * flag.
 */
package app.init;

import android.content.Context;

public final class AppInitializer {

    private static InitState initializer = new InitState();

    public static void init(Context context) {
        initializer.init(context.getApplicationContext());
    }

    public static boolean isInitialized() {
        return initializer.isInitialized();
    }
}
