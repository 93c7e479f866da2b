// Stand-in for the platform's stateful remoting ObjectDoesntExistException: thrown when a call names a stateful service instance that is gone.
package com.ralnoro.svcs.remoting.httpinvoker.stateful;

public class ObjectDoesntExistException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ObjectDoesntExistException() {
		super();
	}

	public ObjectDoesntExistException(String message) {
		super(message);
	}

	public ObjectDoesntExistException(String message, Throwable cause) {
		super(message, cause);
	}
}
