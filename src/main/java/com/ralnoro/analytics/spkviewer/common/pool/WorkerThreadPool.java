package com.ralnoro.analytics.spkviewer.common.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The client's pool of worker threads: long running tasks (opening projects, running nodes,
 * reading results) are handed to it so that the event dispatch thread stays free.
 */
public class WorkerThreadPool
{
	private static WorkerThreadPool s_instance;

	private final ExecutorService m_executor;

	private WorkerThreadPool()
	{
		final AtomicInteger count = new AtomicInteger();
		// Cached pool: no task waits, since a new thread is made whenever all are busy.
		m_executor = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r)
			{
				Thread t = new Thread(r, "WorkerThread-" + count.incrementAndGet());
				// Daemon threads, so tasks still running do not keep the JVM from exiting.
				t.setDaemon(true);
				return t;
			}
		});
	}

	/**
	 * Synchronized so that two first callers cannot create two pools.
	 */
	public static synchronized WorkerThreadPool getInstance()
	{
		if (s_instance == null)
			s_instance = new WorkerThreadPool();
		return s_instance;
	}

	/**
	 * Runs the task on a worker thread.
	 */
	public void execute(Runnable task)
	{
		m_executor.execute(task);
	}
}
