// Stand-in for the platform's grid authentication exception: the grid refused the credentials of a request.
package com.ralnoro.scheduler.api.servers.sasjfs.sgmg;

public class AuthenticationException extends Exception
{
	public AuthenticationException()
	{
	}

	public AuthenticationException(String message)
	{
		super(message);
	}

	public AuthenticationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
