/*
 * Performs one-time startup. After a null check on the context, the first init call marks the core
 * initialized and starts the registry, tracker, utils, settings, storage, observer and monitor
 * with the same context, in that order. Any later call skips all of this while the flag stays
 * true.
 */
package app.startup;

import android.content.Context;

import app.services.ContextMonitor;
import app.services.ContextObserver;
import app.services.ContextRegistry;
import app.services.ContextTracker;

import app.utils.Checks;
import app.utils.ContextSettings;
import app.utils.ContextStorage;
import app.utils.ContextUtils;

public class SdkCore {
    private boolean initialized;

    private void checkContext(Context context) {
        Checks.notNull(context, "Application Context cannot be null");
    }

    void init(Context context) {
        checkContext(context);
        if (!isInitialized()) {
            // The flag is set before the services start, so repeated init calls run the startup
            // sequence only once.
            setInitialized(true);

            ContextRegistry.getInstance().register(context);
            ContextTracker.getInstance().start(context);
            ContextUtils.init(context);
            ContextSettings.init(context);
            ContextStorage.init(context);
            ContextObserver.getInstance().start(context);
            ContextMonitor.getInstance().start(context);
        }
    }

    /**
     * Setting the flag back to false lets the next init run the whole startup sequence again.
     */
    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isInitialized() {
        return initialized;
    }

}
