/*
 * Keeps one shared instance, made lazily under the class lock. Its executor takes jobs from an
 * unbounded LinkedBlockingQueue. queueJob runs doBackGroundTask on a pool thread, then posts
 * onBackGroundTaskCompleted with that result to a handler on the main looper. The callback
 * therefore runs on the UI thread, after the work is done.
 */
package com.library.asynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs jobs first-in first-out on a thread pool and hands each job's result back on the main
 * thread.
 */
public class TaskManager {

    private static TaskManager mInstanse;

    private final ExclusiveThreadPoolExecutor mThreadPoolExecuter =
            new ExclusiveThreadPoolExecutor(new LinkedBlockingQueue<Runnable>());
    /**
     * Bound to the main looper when the instance is built, whatever thread first calls
     * getInstanse.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface TaskListner<T> {

        Object doBackGroundTask();

        void onBackGroundTaskCompleted(T object);
    }

    public static synchronized TaskManager getInstanse() {
        if (mInstanse == null) {
            mInstanse = new TaskManager();
        }
        return mInstanse;
    }

    @SuppressWarnings("unchecked")
    public <T> void queueJob(final TaskListner<T> taskListner) {
        mThreadPoolExecuter.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = taskListner.doBackGroundTask();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cast to T is unchecked, so a result of another type fails inside the
                        // listener's own method, not here.
                        taskListner.onBackGroundTaskCompleted((T) result);
                    }
                });
            }
        });
    }
}
