package slike.session;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Process-wide state of the Slike player SDK: whether it has finished initializing (the
 * initializer reports it with {@link #setInitialized(boolean)}; observers get the current state
 * and every change), and the id of the media now playing, or null when none is.
 */
public final class SlikeSession {

    private static final BehaviorSubject<Boolean> initialized = BehaviorSubject.createDefault(false);
    private static volatile String currentMediaId;

    private SlikeSession() {
    }

    public static void setInitialized(boolean value) {
        initialized.onNext(value);
    }

    public static boolean isInitialized() {
        return Boolean.TRUE.equals(initialized.getValue());
    }

    public static boolean isReady() {
        return isInitialized();
    }

    public static Observable<Boolean> initializedObservable() {
        return initialized;
    }

    public static Observable<Boolean> readyEvents() {
        return initializedObservable();
    }

    public static String currentMediaId() {
        return currentMediaId;
    }

    public static void setCurrentMediaId(String mediaId) {
        currentMediaId = mediaId;
    }
}
