// Plain stand-in for the platform's session clone service: there is no sign-in server on this machine, so no session can be cloned and every request is refused.
package com.ralnoro.svcs.authentication.client;

public class LocalCloneService implements CloneService {

	public String cloneCurrentSession() throws CloneFailureException {
		throw new CloneFailureException("No sign-in server on this machine: the session cannot be cloned");
	}
}
