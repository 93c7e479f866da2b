/*
 * Holds the engine's tuning values (history limits, status check timeout, polling quantum, HTTP
 * read and connect timeouts) in static fields, so every instance and every static getter sees the
 * same numbers. toSerializedForm writes them as key=value pairs joined by "_;_".
 * getPropertiesFromString reads such text back into those same static fields, which changes the
 * values for the whole process, and then returns a fresh instance.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.engine;

import java.util.LinkedHashMap;
import java.util.Map;

public class SASJFSProperties
{
	private static final String SEPARATOR = "_;_";

	private static int s_maxFlowHistories = 25;
	private static int s_maxHistories = 100;
	private static int s_statusCheckTimeoutMs = 950400;
	private static int s_quantumDurationSeconds = 5;
	private static int s_readTimeOut = 60000;
	private static int s_connTimeOut = 60000;

	public SASJFSProperties()
	{
	}

	public int getMaxFlowHistories()
	{
		return s_maxFlowHistories;
	}

	public int getMaxHistories()
	{
		return s_maxHistories;
	}

	public static int getStatusCheckTimeoutMs()
	{
		return s_statusCheckTimeoutMs;
	}

	public static int getQuantumDurationSeconds()
	{
		return s_quantumDurationSeconds;
	}

	public static int getReadTimeOut()
	{
		return s_readTimeOut;
	}

	public static int getConnTimeOut()
	{
		return s_connTimeOut;
	}

	/**
	 * The keys are written in a fixed order. With the starting values the text begins
	 * "MaxFlowHistories=25_;_MaxHistories=100_;_" and ends with "ConnTimeOut=60000", with no
	 * trailing separator.
	 */
	public static String toSerializedForm()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("MaxFlowHistories=").append(s_maxFlowHistories).append(SEPARATOR);
		sb.append("MaxHistories=").append(s_maxHistories).append(SEPARATOR);
		sb.append("StatusCheckTimeoutMs=").append(s_statusCheckTimeoutMs).append(SEPARATOR);
		sb.append("QuantumDurationSeconds=").append(s_quantumDurationSeconds).append(SEPARATOR);
		sb.append("ReadTimeOut=").append(s_readTimeOut).append(SEPARATOR);
		sb.append("ConnTimeOut=").append(s_connTimeOut);
		return sb.toString();
	}

	/** Reads the values found in the text; keys that are missing or not numbers keep their current value. */
	public static SASJFSProperties getPropertiesFromString(String text)
	{
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (text != null)
		{
			// String.split takes a regular expression, but "_;_" holds no special characters, so
			// it matches literally. Null text leaves the map empty and every value unchanged.
			for (String pair : text.split(SEPARATOR))
			{
				int eq = pair.indexOf('=');
				// A pair with no "=", or with "=" first, has no key and is skipped. The first "="
				// splits the pair, so "A=B=C" gives key A and value "B=C".
				if (eq > 0)
					values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
		s_maxFlowHistories = intValue(values, "MaxFlowHistories", s_maxFlowHistories);
		s_maxHistories = intValue(values, "MaxHistories", s_maxHistories);
		s_statusCheckTimeoutMs = intValue(values, "StatusCheckTimeoutMs", s_statusCheckTimeoutMs);
		s_quantumDurationSeconds = intValue(values, "QuantumDurationSeconds", s_quantumDurationSeconds);
		s_readTimeOut = intValue(values, "ReadTimeOut", s_readTimeOut);
		s_connTimeOut = intValue(values, "ConnTimeOut", s_connTimeOut);
		return new SASJFSProperties();
	}

	/**
	 * Keeps the current value both for a missing key and for text Integer.parseInt rejects, so
	 * "MaxHistories=ten" leaves 100.
	 */
	private static int intValue(Map<String, String> values, String key, int current)
	{
		String v = values.get(key);
		if (v == null)
			return current;
		try
		{
			return Integer.parseInt(v);
		}
		catch (NumberFormatException e)
		{
			return current;
		}
	}
}
