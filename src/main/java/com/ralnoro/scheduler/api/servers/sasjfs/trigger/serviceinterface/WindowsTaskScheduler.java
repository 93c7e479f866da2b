/*
 * Manages one Windows scheduled task per flow, named "SASJFS_" plus the flow id. It runs schtasks
 * with /Create, /Delete or /Change and treats exit code 0 as success. The trigger list, command
 * and flow id are kept in base class fields, and a given user and password are passed as the
 * account the task runs under.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import com.ralnoro.net.crypto.SealedString;
import com.ralnoro.scheduler.api.servers.sasjfs.trigger.OSTrigger;
import com.ralnoro.scheduler.model.AbstractEventInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WindowsTaskScheduler extends AbstractTaskScheduler implements ITaskScheduler
{
	private static final String SCHTASKS = "schtasks";

	private final String m_user;
	private SealedString m_password;

	public WindowsTaskScheduler(List<TriggerEventInfo> triggers, String command, String flowId, String user, SealedString password)
	{
		super(SCHTASKS, flowId);
		_triggers = triggers;
		_command = command;
		m_user = user;
		m_password = password;
	}

	private String taskName()
	{
		return "SASJFS_" + _flowId;
	}

	/** Creates one daily task at the time of the first time trigger; returns the task name, or null on failure. */
	public String scheduleTask()
	{
		// Triggers of other event types are skipped. With no time trigger at all, nothing is run
		// and the result is null.
		TimeEventInfo time = null;
		if (_triggers != null)
		{
			for (TriggerEventInfo t : _triggers)
			{
				AbstractEventInfo e = t.getEvent();
				if (e instanceof TimeEventInfo)
				{
					time = (TimeEventInfo) e;
					break;
				}
			}
		}
		if (time == null)
			return null;
		List<String> cmd = new ArrayList<String>();
		cmd.add(SCHTASKS);
		cmd.add("/Create");
		// /F replaces an existing task of the same name instead of failing.
		cmd.add("/F");
		cmd.add("/TN");
		cmd.add(taskName());
		cmd.add("/TR");
		cmd.add(_command);
		cmd.add("/SC");
		cmd.add("DAILY");
		cmd.add("/ST");
		// Pads each part to two digits, so hour "9" and minute "5" become "09:05".
		cmd.add(twoDigits(time.getHours()) + ":" + twoDigits(time.getMinutes()));
		addCredentials(cmd);
		return run(cmd) ? taskName() : null;
	}

	public String updateTask()
	{
		// The delete result is ignored, so updating a flow that has no task yet still creates one.
		deleteTask();
		return scheduleTask();
	}

	public boolean deleteTask()
	{
		List<String> cmd = new ArrayList<String>();
		cmd.add(SCHTASKS);
		cmd.add("/Delete");
		cmd.add("/F");
		cmd.add("/TN");
		cmd.add(taskName());
		return run(cmd);
	}

	public boolean updatePassword(String key)
	{
		// A null key keeps the current password. Either way, the task's account is set again from
		// the stored user and password.
		if (key != null)
			m_password = new SealedString(key);
		List<String> cmd = new ArrayList<String>();
		cmd.add(SCHTASKS);
		cmd.add("/Change");
		cmd.add("/TN");
		cmd.add(taskName());
		addCredentials(cmd);
		return run(cmd);
	}

	private void addCredentials(List<String> cmd)
	{
		// With no user, no account options are passed; a user without a password passes /RU alone.
		if (m_user != null && m_user.length() > 0)
		{
			cmd.add("/RU");
			cmd.add(m_user);
			if (m_password != null)
			{
				cmd.add("/RP");
				cmd.add(new String(m_password.getCharacters()));
			}
		}
	}

	private static String twoDigits(String s)
	{
		if (s == null || s.length() == 0)
			return "00";
		// Pads only a single character: "7" gives "07", null or empty gives "00", and longer text
		// is kept as it is.
		return s.length() == 1 ? "0" + s : s;
	}

	private static boolean run(List<String> cmd)
	{
		try
		{
			// Error output is merged into standard output. A failed start or an interrupt counts
			// as failure, and the interrupt flag is restored.
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			return p.waitFor() == 0;
		}
		catch (IOException e)
		{
			if (OSTrigger.LOGGER != null)
				OSTrigger.LOGGER.error("Cannot run " + SCHTASKS + ": " + e.getMessage());
			return false;
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			return false;
		}
	}
}
