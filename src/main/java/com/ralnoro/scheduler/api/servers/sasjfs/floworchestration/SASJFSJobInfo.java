/*
 * Holds the record of one job run: name, id, user, start and finish times, completion and error
 * codes, and output text. The code running the job fills it through setters, and toSerializedForm
 * writes it out as one element made only of attributes.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import java.util.Date;

public class SASJFSJobInfo
{
	private String m_name;
	private int m_id;
	private String m_userName;
	private Date m_startTime;
	private Date m_finishTime;
	private int m_completionCode;
	private int m_jfsErrCode;
	/**
	 * Output starts empty rather than null, so a job with no output still writes empty Stdout and
	 * Stderr attributes.
	 */
	private String m_stdout = "";
	private String m_stderr = "";

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public void setId(int id)
	{
		m_id = id;
	}

	public void setUserName(String userName)
	{
		m_userName = userName;
	}

	public Date getStartTime()
	{
		return m_startTime;
	}

	public void setStartTime(Date startTime)
	{
		m_startTime = startTime;
	}

	public Date getFinishTime()
	{
		return m_finishTime;
	}

	public void setFinishTime(Date finishTime)
	{
		m_finishTime = finishTime;
	}

	public int getCompletionCode()
	{
		return m_completionCode;
	}

	public void setCompletionCode(int code)
	{
		m_completionCode = code;
	}


	public void setJfsErrCode(int code)
	{
		m_jfsErrCode = code;
	}

	public void setStdout(String stdout)
	{
		m_stdout = stdout;
	}

	public void setStderr(String stderr)
	{
		m_stderr = stderr;
	}

	/** One line, free of the request separators "_;_" and "_:_": a JobHistory element with one attribute per field. */
	public String toSerializedForm()
	{
		StringBuilder sb = new StringBuilder("<JobHistory");
		attr(sb, "Name", m_name);
		attr(sb, "ID", Integer.valueOf(m_id));
		attr(sb, "User", m_userName);
		// Times are written as milliseconds since the epoch; a time not yet set writes no
		// attribute.
		attr(sb, "StartTime", m_startTime != null ? Long.valueOf(m_startTime.getTime()) : null);
		attr(sb, "FinishTime", m_finishTime != null ? Long.valueOf(m_finishTime.getTime()) : null);
		attr(sb, "CompletionCode", Integer.valueOf(m_completionCode));
		attr(sb, "JfsErrCode", Integer.valueOf(m_jfsErrCode));
		attr(sb, "Stdout", m_stdout);
		attr(sb, "Stderr", m_stderr);
		sb.append("/>");
		return sb.toString();
	}

	private static void attr(StringBuilder sb, String name, Object value)
	{
		if (value == null)
			return;
		// The & is replaced first, so the entities added after it are not escaped a second time.
		// Line breaks become character references, which keeps the record on one line. "x_;_y"
		// becomes "x_&#59;_y", so a field cannot split a request into parts.
		String text = value.toString().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
			.replace("\r", "&#13;").replace("\n", "&#10;").replace("_;_", "_&#59;_").replace("_:_", "_&#58;_");
		sb.append(' ').append(name).append("=\"").append(text).append('"');
	}
}
