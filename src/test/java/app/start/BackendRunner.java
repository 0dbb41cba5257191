package app.start;

import backend.StandInBackend;

import java.io.File;
import java.io.IOException;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the stand-in backend started first: before the host creates the
 * Application (which happens ahead of each test body), the backend serves the folder named by the
 * system property start.feeds (default src/test/feeds) on 127.0.0.1 and the app's base-URL setting
 * (etimes.base.url) and the SeldeLix collector's (seldelix.base.url) point at it. One backend serves the whole JVM: this runner and the backend's classes are shared
 * with the tests (not loaded again by Robolectric), so a test reads the requests through
 * {@link #backend()}.
 */
public class BackendRunner extends RobolectricTestRunner {

    private static StandInBackend backend;

    public BackendRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // The SeldeLix collector's setting (README, part analytics): its events are posted here, for
        // each class of this runner, whichever collector a test class before it pointed at.
        System.setProperty("seldelix.base.url", startBackend().baseUrl());
        // The article polls' server (PollLoaderView): votes and results go to the backend too.
        System.setProperty("etimes.polls.base.url", startBackend().baseUrl());
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(BackendRunner.class.getName())
                .doNotAcquirePackage("backend.")
                // Each test class runs the program as a fresh process does: in a sandbox of its own,
                // so that the program's static state (singletons, the URLs TaltaTecUrls reads at
                // first use) starts empty rather than as an earlier test class left it.
                .doNotAcquireClass("process.of." + getTestClass().getJavaClass().getName())
                .build();
    }

    /** The backend the program runs against (started with the runner). */
    public static StandInBackend backend() {
        return startBackend();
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
