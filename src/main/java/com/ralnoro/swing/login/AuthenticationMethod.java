package com.ralnoro.swing.login;

/**
 * Records how the user was authenticated.
 */
public enum AuthenticationMethod
{
	/**
	 * Indicates that the method that was used for authentication
	 * was the use of the traditional user / password credentials.
	 */
	CREDENTIAL,
	/**
	 * Indicates that the method that was used for authentication
	 * was integrated Windows authentication.
	 */
	IWA
}
