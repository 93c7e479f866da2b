package com.ralnoro.swing.login.publicuser;

import com.ralnoro.swing.login.LogonPackage;

/**
 * This class serves as a convenience item for scenarios where policy is already known in
 * advance.  Basically, the subject can look at this constructor signature and shoot this
 * item off to be used as the PublicUserPolicy interface.
 */
public class StubPublicUserPolicy implements PublicUserPolicy
{
	private boolean allowed;
	
	public StubPublicUserPolicy(boolean allowPublicUsers)
	{
		allowed = allowPublicUsers;
	}
	
	
	/**
	 * This method will always return the former provided value.
	 */
	public boolean isPublicUserAllowed(LogonPackage pkg)
	{
		// The package is never read, so even a null or disposed package yields the value fixed at
		// construction.
		return allowed;
	}
}
