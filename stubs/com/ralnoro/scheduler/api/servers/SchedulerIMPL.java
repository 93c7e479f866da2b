// Stand-in for the platform's scheduler base: holds the scheduling server definition and the connection state shared by schedulers.
package com.ralnoro.scheduler.api.servers;

import com.ralnoro.net.crypto.SealedString;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

public abstract class SchedulerIMPL
{
	/** Stands in for characters a flow name may not hold. */
	public static final char SUBCHAR = '_';

	protected SchedulerServerInfo m_schedulingServer;
	protected boolean m_connected;

	public SchedulerIMPL(SchedulerServerInfo info)
	{
		m_schedulingServer = info;
	}

	public SchedulerServerInfo getServerComponent()
	{
		return m_schedulingServer;
	}

	/**
	 * The flow name that the scheduler stores a flow under: the scheduling user, a colon and the
	 * flow name.
	 */
	protected String genFlowName(FlowInfo flow)
	{
		String user = m_schedulingServer != null ? m_schedulingServer.getUsernameDataBinding() : null;
		if (user == null || user.length() == 0)
			user = getCurrentUserID();
		return user + ":" + flow.getName();
	}

	/** The user the scheduler works for: the server definition's user, else the user of this process. */
	protected String getCurrentUserID()
	{
		String user = m_schedulingServer != null ? m_schedulingServer.getUsernameDataBinding() : null;
		if (user == null || user.length() == 0)
			user = System.getProperty("user.name");
		return user;
	}

	protected SealedString getSchServerInfoPasswordSealedString()
	{
		String pw = m_schedulingServer != null ? m_schedulingServer.getPassword() : null;
		return pw != null ? new SealedString(pw) : null;
	}

	public boolean closeConnection()
	{
		m_connected = false;
		return true;
	}
}
