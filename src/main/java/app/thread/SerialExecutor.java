/*
 * Runs submitted tasks one at a time, in submission order, on a shared thread pool. enqueue wraps
 * each task so that, when it finishes, it schedules the next queued task. Both methods lock this
 * object, so the queue and the active slot only change under that lock.
 */
package app.thread;

import com.taboola.android.utils.h_2;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SerialExecutor {
    private static final String TAG = "c";

    /**
     * The queue holds wrapped tasks that have not started yet; ArrayDeque itself has no locking.
     */
    private final Queue<Runnable> tasks;
    private final ThreadPoolExecutor threadPool;
    /**
     * active is null only when no task is running or pending dispatch, so the next enqueue must
     * start the chain itself.
     */
    private Runnable active;

    public SerialExecutor() {
        this.tasks = new ArrayDeque<>();
        // Up to 256 tasks can wait in the pool's queue, and idle threads end after 30 seconds.
        this.threadPool = new TaskThreadPool(
                ExecutorConfig.CORE_POOL_SIZE,
                ExecutorConfig.MAX_POOL_SIZE,
                30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(256),
                new ThreadFactory() {
                    private final AtomicInteger pos = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable runnable) {
                        return new Thread(runnable, "AsyncTask #" + pos.getAndIncrement());
                    }
                });
        // Core threads also time out, so an idle executor keeps no threads.
        this.threadPool.allowCoreThreadTimeOut(true);
    }

    static String getTag() {
        return TAG;
    }

    //region of functions

    public synchronized void enqueue(final Runnable runnable) {
        tasks.add(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                }
                finally {
                    // Runs in finally so that a task which throws still passes control to the next
                    // queued task.
                    scheduleNext();
                }
            }
        });
        if (active == null) {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        // Polling an empty queue sets active back to null, which lets the next enqueue restart the
        // chain.
        if ((active = tasks.poll()) != null) {
            threadPool.execute(active);
        }
    }

    //endregion

    //region of inner class

    class TaskThreadPool extends ThreadPoolExecutor {
        /**
         * The tag is SerialExecutor's TAG followed by this class's simple name.
         */
        private final String tag = SerialExecutor.getTag() + TaskThreadPool.class.getSimpleName();

        public TaskThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, ThreadFactory factory) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue, factory);
        }

        /**
         * Any exception from submission is caught and passed to h_2.b rather than rethrown. This
         * includes the standard RejectedExecutionException raised when all threads are busy and
         * the queue is full.
         */
        @Override
        public void execute(Runnable command) {
            try {
                super.execute(command);
            }
            catch (Exception e) {
                h_2.b(tag, e.getMessage() + "");
            }
        }
    }

    //endregion
}
