// Stand-in for the platform's MutatedException: thrown when a remote server object has changed under its client (for instance a restarted workspace server).
package com.ralnoro.svcs.exceptions;

public class MutatedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MutatedException() {
		super();
	}

	public MutatedException(String message) {
		super(message);
	}

	public MutatedException(String message, Throwable cause) {
		super(message, cause);
	}
}
