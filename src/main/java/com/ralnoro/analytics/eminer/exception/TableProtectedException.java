/*
 * Checked exception whose only constructor requires both a message and a cause.
 */
package com.ralnoro.analytics.eminer.exception;

public class TableProtectedException extends Exception
{
	public TableProtectedException( String message, Throwable cause )
	{
		super( message, cause );
	}
}
