// Stand-in for the platform's ServerConnectionException: holds what its callers put in it.
package com.ralnoro.storage.exception;

public class ServerConnectionException extends java.lang.Exception {
	public ServerConnectionException() {
		super();
	}

	public ServerConnectionException(String message) {
		super(message);
	}

	public ServerConnectionException(Throwable cause) {
		super(cause);
	}

	public ServerConnectionException(Throwable cause, String message) {
		super(message, cause);
	}

	public ServerConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
