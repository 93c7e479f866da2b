/*
 * Hands out one shared lock object per name through a single process-wide instance and counts the
 * callers holding each name. Both methods synchronize on that instance, so the two maps always
 * change together.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.engine;

import java.util.HashMap;
import java.util.Map;

public class SyncManager
{
	private static final SyncManager INSTANCE = new SyncManager();

	private final Map<String, Object> m_locks = new HashMap<String, Object>();
	private final Map<String, Integer> m_users = new HashMap<String, Integer>();

	public static SyncManager getInstance()
	{
		return INSTANCE;
	}

	public synchronized Object getSyncObject(String name)
	{
		Object lock = m_locks.get(name);
		if (lock == null)
		{
			lock = new Object();
			m_locks.put(name, lock);
		}
		Integer n = m_users.get(name);
		m_users.put(name, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
		return lock;
	}

	public synchronized void releaseSyncObject(String name)
	{
		Integer n = m_users.get(name);
		// Two gets of "a" give a count of 2. The first release leaves 1 and the second removes the
		// lock, so a later get makes a new object.
		if (n == null || n.intValue() <= 1)
		{
			m_users.remove(name);
			m_locks.remove(name);
		}
		else
		{
			m_users.put(name, Integer.valueOf(n.intValue() - 1));
		}
	}
}
