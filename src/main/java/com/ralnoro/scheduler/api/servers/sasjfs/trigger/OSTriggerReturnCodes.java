/*
 * Result codes of an OS trigger operation, each tied to a fixed number from 0 to 4 that getValue
 * returns.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.trigger;

public enum OSTriggerReturnCodes
{
	SUCCESS(0),
	TRY_AGAIN(1),
	PERM_DENIED(2),
	TRIGGER_ID_GEN_FAIL(3),
	INTERRUPTED(4);

	private final int m_value;

	private OSTriggerReturnCodes(int value)
	{
		m_value = value;
	}

	public int getValue()
	{
		return m_value;
	}
}
