package com.ralnoro.workspace;

public class WsAppServerLibraryException extends Exception {

	private static final long serialVersionUID = 1L;

	public WsAppServerLibraryException() {
		super();
	}

	public WsAppServerLibraryException(String message) {
		super(message);
	}

	public WsAppServerLibraryException(String message, Throwable cause) {
		super(message, cause);
	}

	public WsAppServerLibraryException(Throwable cause) {
		super(cause);
	}
}
