/*
 * Search options for flow histories: a user, flow IDs, a count per flow, start and end times and a
 * completion status mask. toSerializedForm writes them as key=value pairs joined by "_:_", and
 * createFromSerializedForm reads them back. Only the owner and the count per flow have setters
 * here, while the list of flow IDs is handed out live for callers to fill.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.engine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistorySearchOptions
{
	private static final String SEPARATOR = "_:_";

	private String m_user = "";
	private List<String> m_flowIDs = new ArrayList<String>();
	private int m_countPerFlow;
	private Date m_startTime;
	private Date m_endTime;
	private int m_completionStatusMask;

	public String getUser()
	{
		return m_user;
	}

	public void setOwner(String user)
	{
		// Null becomes "", so getUser never returns null after this call.
		m_user = user != null ? user : "";
	}

	public List<String> getFlowIDs()
	{
		// Returns the list itself, so adding to it changes these options.
		return m_flowIDs;
	}


	public int getCountPerFlow()
	{
		return m_countPerFlow;
	}

	public void setCountPerFlow(int count)
	{
		m_countPerFlow = count;
	}

	public Date getStartTime()
	{
		return m_startTime;
	}

	public Date getEndTime()
	{
		return m_endTime;
	}

	public int getCompletionStatusMask()
	{
		return m_completionStatusMask;
	}


	public String toSerializedForm()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("User=").append(m_user);
		StringBuilder ids = new StringBuilder();
		for (String id : m_flowIDs)
		{
			if (ids.length() > 0)
				ids.append(',');
			// IDs are joined by commas, so an ID that holds a comma comes back as two IDs.
			ids.append(id);
		}
		sb.append(SEPARATOR).append("FlowIDs=").append(ids);
		sb.append(SEPARATOR).append("CountPerFlow=").append(m_countPerFlow);
		// Null times are written as empty values, for example "StartTime=_:_EndTime=", and the
		// reader skips empty values, leaving them null.
		sb.append(SEPARATOR).append("StartTime=").append(m_startTime != null ? String.valueOf(m_startTime.getTime()) : "");
		sb.append(SEPARATOR).append("EndTime=").append(m_endTime != null ? String.valueOf(m_endTime.getTime()) : "");
		sb.append(SEPARATOR).append("CompletionStatusMask=").append(m_completionStatusMask);
		return sb.toString();
	}

	public static HistorySearchOptions createFromSerializedForm(String text)
	{
		HistorySearchOptions o = new HistorySearchOptions();
		if (text == null)
			return o;
		for (String pair : text.split(SEPARATOR))
		{
			int eq = pair.indexOf('=');
			if (eq < 0)
				continue;
			String key = pair.substring(0, eq);
			// The value is trimmed but the key is not, so " CountPerFlow=5" matches no key and is
			// ignored.
			String value = pair.substring(eq + 1).trim();
			if (key.equals("User"))
				o.m_user = value;
			else if (key.equals("FlowIDs"))
			{
				for (String id : value.split(","))
				{
					// Empty parts are skipped, so "a,,b" gives a and b, and "FlowIDs=" gives no
					// IDs.
					if (id.length() > 0)
						o.m_flowIDs.add(id);
				}
			}
			else if (value.length() > 0)
			{
				try
				{
					if (key.equals("CountPerFlow"))
						o.m_countPerFlow = Integer.parseInt(value);
					else if (key.equals("StartTime"))
						o.m_startTime = new Date(Long.parseLong(value));
					else if (key.equals("EndTime"))
						o.m_endTime = new Date(Long.parseLong(value));
					else if (key.equals("CompletionStatusMask"))
						o.m_completionStatusMask = Integer.parseInt(value);
				}
				catch (NumberFormatException e)
				{
					// a bad number leaves that option unset
				}
			}
		}
		return o;
	}
}
