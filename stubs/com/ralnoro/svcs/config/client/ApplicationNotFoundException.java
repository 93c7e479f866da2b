// Stand-in for the platform's configuration ApplicationNotFoundException: thrown when no application of the given name is configured.
package com.ralnoro.svcs.config.client;

public class ApplicationNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ApplicationNotFoundException(String message) {
		super(message);
	}
}
