package com.ralnoro.swing.login.publicuser;

import com.ralnoro.swing.login.LogonPackage;

/**
 * Implementations answer per logon package and fall back to "false" whenever the package lacks
 * what the decision needs.
 */
public interface PublicUserPolicy
{
	/**
	 * This method should inspect the provided logon package and look for a ServiceLoaderInterface instance,
	 * along with any other critical information package initializers should have added.  If the information
	 * is invalid, the answer of "false" should be provided.  Otherwise, policy should flag "true".
	 */
	public boolean isPublicUserAllowed(LogonPackage pkg);
}
