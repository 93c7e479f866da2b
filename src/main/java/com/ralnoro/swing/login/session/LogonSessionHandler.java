package com.ralnoro.swing.login.session;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;

/**
 * This interface dictates the contract for how the package may be used in login
 * scenarios where something other than a standard CAS-based logon manner may occur.
 * Implementations decide how the logon and logoff sequences occur.
 */
public interface LogonSessionHandler
{
	/**
	 * Performs the logon sequence.
	 */
	public AuthenticationClient logon();

	/**
	 * Logs off the current CAS sequence.
	 */
	public void logoff(AuthenticationClient rc);

	/**
	 * Provide the handler with the service loader instance that has been initialized.
	 */
	public void setServiceLoader(ServiceLoaderInterface loader);
}
