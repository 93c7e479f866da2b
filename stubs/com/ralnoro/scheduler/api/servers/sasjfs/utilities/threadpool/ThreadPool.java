// Stand-in for the platform's scheduling thread pool: runs tasks on shared daemon threads.
package com.ralnoro.scheduler.api.servers.sasjfs.utilities.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPool
{
	private static final ThreadPool INSTANCE = new ThreadPool();

	private final ExecutorService m_executor = Executors.newCachedThreadPool(new ThreadFactory()
	{
		public Thread newThread(Runnable r)
		{
			Thread t = new Thread(r, "sasjfs-pool");
			t.setDaemon(true);
			return t;
		}
	});

	public static ThreadPool instance()
	{
		return INSTANCE;
	}

	public void executeAsynchronously(Runnable task)
	{
		m_executor.execute(task);
	}
}
