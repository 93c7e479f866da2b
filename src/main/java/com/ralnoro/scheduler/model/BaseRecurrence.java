/*
 * Shared base for recurrences: each subclass supplies a kind name and a space-separated list of
 * key=value pairs. The skip count and both string forms are built from these two parts.
 */
package com.ralnoro.scheduler.model;

public abstract class BaseRecurrence implements IRecurrenceInfo, java.io.Serializable
{
	protected int skipCount = 1;

	public int getSkipCount()
	{
		return skipCount;
	}

	public void setSkipCount(int skipCount)
	{
		this.skipCount = skipCount;
	}

	protected abstract String kind();

	protected abstract String values();

	/**
	 * Spaces become underscores and equals signs become hyphens, so Weekly with skip 2 and value 5
	 * gives Weekly_2_DayOfWeek-5.
	 */
	public String toShortUniqueString()
	{
		return kind() + "_" + skipCount + "_" + values().replace(' ', '_').replace('=', '-');
	}

	public String toXML()
	{
		StringBuilder sb = new StringBuilder();
		sb.append('<').append(kind()).append(" SkipCount=\"").append(skipCount).append('"');
		for (String pair : values().split(" "))
		{
			if (pair.length() == 0)
				continue;
			// Every non-empty piece needs an '='; without one, indexOf gives -1 and substring
			// throws.
			int eq = pair.indexOf('=');
			sb.append(' ').append(pair.substring(0, eq)).append("=\"").append(pair.substring(eq + 1)).append('"');
		}
		sb.append("/>");
		return sb.toString();
	}

	public String toString()
	{
		return kind() + " " + skipCount + " " + values();
	}
}
