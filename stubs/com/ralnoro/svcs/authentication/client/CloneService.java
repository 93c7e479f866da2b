// Stand-in for the platform's session clone service: makes a second sign-in session from the caller's, for handing to another process.
package com.ralnoro.svcs.authentication.client;

public interface CloneService {

	/**
	 * Returns the ticket-granting ticket of a new session cloned from the current one.
	 */
	String cloneCurrentSession() throws CloneFailureException;
}
