/*
 * Runs a one-time setup that hands one Context to several component singletons and utility classes
 * in a fixed order, guarded by a single boolean flag.
 */
package app.init;

import app.init.component.ContextManager;
import app.init.component.ContextMonitor;
import app.init.component.ContextObserver;
import app.init.component.ContextTracker;

import app.utils.Checks;
import app.init.util.DeviceUtils;
import app.init.util.EnvironmentUtils;
import app.init.util.ResourceUtils;

import android.content.Context;

public class InitState {

    private boolean initialized;

    /**
     * The null check runs before the flag test, so a null context throws even after setup. The
     * flag is set before any component runs, so a repeated call returns at once; if a component
     * throws, the flag stays true and no later call retries.
     */
    void init(Context context) {
        checkContext(context);
        if (isInitialized()) {
            return;
        }
        setInitialized(true);
        ContextManager.getInstance().init(context);
        ContextTracker.getInstance().init(context);
        ResourceUtils.init(context);
        DeviceUtils.init(context);
        EnvironmentUtils.init(context);
        ContextMonitor.getInstance().init(context);
        ContextObserver.getInstance().init(context);
    }

    private void checkContext(Context context) {
        Checks.checkNotNull(context, "Application Context cannot be null");
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isInitialized() {
        return initialized;
    }
}
