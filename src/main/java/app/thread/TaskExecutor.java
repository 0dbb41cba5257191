/*
 * A thread pool with the same sizes as SerialExecutor's. Each task runs as soon as a thread is
 * free, with threads named "Thread #n" in creation order. Exceptions from submission are caught
 * and not rethrown.
 */
package app.thread;

import com.taboola.android.utils.h_2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor extends ThreadPoolExecutor {
    private static final String TAG = "b";

    public TaskExecutor() {
        // The bounded queue holds 256 tasks, idle threads end after 30 seconds, and threads beyond
        // the core size are only added once that queue is full.
        super(
                ExecutorConfig.CORE_POOL_SIZE,
                ExecutorConfig.MAX_POOL_SIZE,
                30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(256),
                new ThreadFactory() {
                    private final AtomicInteger counter = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable runnable) {
                        return new Thread(runnable, "Thread #" + counter.getAndIncrement());
                    }
                });
        allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable command) {
        // A rejected or failed submission reaches h_2.b with the exception message; appending an
        // empty string turns a null message into the text "null".
        try {
            super.execute(command);
        }
        catch (Exception e) {
            h_2.b(TAG, e.getMessage() + "");
        }
    }
}
