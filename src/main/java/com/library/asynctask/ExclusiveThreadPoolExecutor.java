package com.library.asynctask;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Drops a Runnable that equals one already queued or running, so dedupe depends on the Runnable's
 * equals and hashCode.
 */
public class ExclusiveThreadPoolExecutor extends ThreadPoolExecutor {

	private static final int CORE_POOL_SIZE = 5;
	private static final int MAX_POOL_SIZE = 20;
	private static final long KEEP_ALIVE_TIME = 1;

	private Set<Runnable> mSetRunnables = Collections.synchronizedSet(new HashSet<Runnable>());


	public ExclusiveThreadPoolExecutor() {
		// With an unbounded LinkedBlockingQueue offers never fail, so the pool stays at the 5 core
		// threads and never reaches 20.
		this(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}

	public ExclusiveThreadPoolExecutor(BlockingQueue<Runnable> workQueue) {
		this(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue);
	}

	public ExclusiveThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}

	// makes it exclusive
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);

		// removes completed runnables
		if (!mSetRunnables.remove(r)) {
			// the runnable was not tracked: clear everything so that new
			// tasks can be executed
			mSetRunnables.clear();
		}
	}

	// makes it exclusive
	@Override
	protected void beforeExecute(final Thread t, final Runnable r) {
		// Replaced for each task, so the handler always forgets the Runnable currently on this
		// thread.
		super.beforeExecute(t, r);

		// if the task dies with an uncaught exception, forget the runnable
		// so it does not block later executions
		t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				mSetRunnables.remove(r);
			}
		});
	}

	// makes it exclusive
	@Override
	public void execute(Runnable command) {
		// skip runnables that are already queued or running
		if (!mSetRunnables.add(command)) {
			Log.i("Duplicate", "Previous execution still running");
			return;
		}

		// super.execute should add the task to the worker pool queue
		try {
			super.execute(command);
		} catch (RuntimeException e) {
			mSetRunnables.remove(command);
			throw e;
		}

		// the task was remembered before it was queued (so we don't add another)
		// this will also block all subsequent executions of the same Runnable from starting a new task
	}

}
