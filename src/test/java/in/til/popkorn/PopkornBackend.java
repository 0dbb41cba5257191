package in.til.popkorn;

import java.io.File;
import java.io.IOException;

import backend.StandInBackend;

/**
 * One stand-in API server per test run, serving src/test/resources/popkorn-feeds on 127.0.0.1;
 * the older screens' base-URL setting points at it before their API class is first read.
 */
public final class PopkornBackend {

    public static final String BASE_URL_PROPERTY = "popkorn.api.base_url";
    public static final String NEWS_BASE_URL_PROPERTY = "popkorn.news.base_url";

    private static StandInBackend backend;

    private PopkornBackend() {
    }

    /** The running server, for tests that check what reached it. */
    public static synchronized StandInBackend backend() {
        ensureStarted();
        return backend;
    }

    public static synchronized void ensureStarted() {
        if (System.getProperty(BASE_URL_PROPERTY) != null) {
            return;
        }
        try {
            backend = new StandInBackend(new File("src/test/resources/popkorn-feeds")).start(0);
            System.setProperty(BASE_URL_PROPERTY, backend.baseUrl() + "v2");
            System.setProperty(NEWS_BASE_URL_PROPERTY, backend.baseUrl() + "news");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
