package scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the app observes and subscribes on. The plain "scheduler" delivers on the main
 * thread, where results are shown; the default scheduler is the IO pool, where loads run.
 */
public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler scheduler() {
        return mainThread();
    }

    public static Scheduler getScheduler() {
        return mainThread();
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler getDefaultScheduler() {
        return io();
    }

    public static Scheduler computation() {
        return Schedulers.computation();
    }
}
