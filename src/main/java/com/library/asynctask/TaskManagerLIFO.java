/*
 * Runs background jobs on an ExclusiveThreadPoolExecutor whose queue is a LIFO deque, so the
 * newest waiting job is taken first. queueJob wraps each listener in a TaskExecutor. The
 * executor's duplicate set drops a new job whose uniqueKey matches a tracked one created under 10
 * seconds earlier, unless isMultipleCallAllowed is true. After doBackGroundTask runs on a pool
 * thread, a Message goes to a TaskHandler, which calls onBackGroundTaskCompleted.
 */
package com.library.asynctask;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

@SuppressWarnings( "unused" )
public class TaskManagerLIFO {

    private static TaskManagerLIFO mInstanse;

    public interface TaskListner {

        public void doBackGroundTask();

        public void onBackGroundTaskCompleted();
    }

    static class TaskHandler extends Handler {
        private final TaskManagerLIFO.TaskListner taskListner;

        TaskHandler(TaskManagerLIFO.TaskListner taskListner) {
            this.taskListner = taskListner;
        }

        public void handleMessage( Message msg ) {
            if (taskListner != null) {
                taskListner.onBackGroundTaskCompleted();
            }
        }
    }

    private class TaskExecutor implements Runnable {

        String uniqueKey;
        long currentTime;
        TaskListner taskListner;
        TaskHandler taskHandler = null;

        private TaskExecutor( TaskListner taskListner, String uniqueKey ) {
            this.taskListner = taskListner;
            this.uniqueKey = uniqueKey;
            currentTime = System.currentTimeMillis();
            // Handler() binds to the Looper of the thread calling queueJob, so that thread must
            // have one, and onBackGroundTaskCompleted runs there.
            taskHandler = new TaskHandler( taskListner );
        }

        @Override
        public boolean equals( Object o ) {
            // True when the other executor is over 10000 ms old; one created 12 s ago gives 12000
            // > 10000, so they differ and the new job is accepted.
            boolean isMoreThanReqTime = (System.currentTimeMillis() - (( TaskExecutor ) o).currentTime) > REQUEUE_TIME_DIF_MILIS;

            if (o instanceof TaskExecutor && (( TaskExecutor ) o).uniqueKey.equals( uniqueKey ) && !isMoreThanReqTime && !isMultipleCallAllowed) {
                return true;
            } else {
                return false;
            }
        };

        @Override
        public int hashCode() {
            // Hashing by uniqueKey alone puts same-key executors in one bucket so equals decides;
            // uniqueKey must be non-null.
            return uniqueKey.hashCode();
        }

        @Override
        public void run() {
            taskListner.doBackGroundTask();
            // TaskHandler ignores the message contents; only its arrival triggers the completion
            // callback.
            Message message = Message.obtain();
            message.obj = "Task Performed";
            taskHandler.sendMessage( message );
        }

    }

    /** To set the time difference when the same request will be requeued. Default 10 Sec **/
    private final int REQUEUE_TIME_DIF_MILIS = 10 * 1000;

    private ExclusiveThreadPoolExecutor mThreadPoolExecuter;

    /**
     * Shared by every equals call and never reset, so a two-argument queueJob keeps whatever value
     * the last three-argument call set.
     */
    private Boolean isMultipleCallAllowed = false;

    @SuppressLint( "NewApi" )
    public TaskManagerLIFO() {
        // The deque is unbounded, so offers never fail and the pool stays at its core size of 5
        // threads.
        mThreadPoolExecuter = new ExclusiveThreadPoolExecutor( new LIFOLinkedBlockingDeque() );
    }

    public void queueJob( TaskListner taskListner, String uniqueKey ) {
        mThreadPoolExecuter.execute( new TaskExecutor( taskListner, uniqueKey ) );
    }

    public void queueJob( TaskListner taskListner, String uniqueKey, Boolean isMultipleCallAllowed ) {
        this.isMultipleCallAllowed = isMultipleCallAllowed;
        queueJob( taskListner, uniqueKey );
    }

    /** Deque that puts new jobs at the head, so the latest job runs first. */
    @TargetApi( value = 9 )
    private class LIFOLinkedBlockingDeque extends LinkedBlockingDeque< Runnable > {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean add( Runnable e ) {
            // ThreadPoolExecutor queues through offer; every insert goes to the head and workers
            // take from the head, so with all threads busy, jobs A then B run B first.
            return super.offerFirst( e );
        }

        @Override
        public void put( Runnable e ) throws InterruptedException {
            super.putFirst( e );
        };

        @Override
        public boolean offer( Runnable e ) {
            return super.offerFirst( e );
        };

        @Override
        public boolean offer( Runnable e, long timeout, TimeUnit unit ) throws InterruptedException {
            return super.offerFirst( e, timeout, unit );
        };
    }
}
