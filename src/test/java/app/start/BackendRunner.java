package app.start;

import backend.StandInBackend;

import java.io.File;
import java.io.IOException;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric's runner, with the stand-in backend started first: before the host creates the
 * Application (which happens ahead of each test body), the backend serves the folder named by the
 * system property start.feeds (default src/test/feeds) on 127.0.0.1 and the app's base-URL setting
 * points at it. One backend serves the whole JVM.
 */
public class BackendRunner extends RobolectricTestRunner {

    private static StandInBackend backend;

    public BackendRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startBackend();
    }

    static synchronized StandInBackend startBackend() {
        if (backend == null) {
            File feeds = new File(System.getProperty("start.feeds", "src/test/feeds"));
            try {
                backend = new StandInBackend(feeds).start(Integer.getInteger("start.port", 0)).useAsBaseUrl();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in backend did not start", e);
            }
            System.setProperty("start.backend.base", backend.baseUrl());
        }
        return backend;
    }
}
