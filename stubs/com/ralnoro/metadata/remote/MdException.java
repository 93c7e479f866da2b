// Stand-in for the platform's metadata server error.
package com.ralnoro.metadata.remote;

public class MdException extends Exception {

	private static final long serialVersionUID = 1L;

	public MdException(String message) {
		super(message);
	}

	public MdException(String message, Throwable cause) {
		super(message, cause);
	}

	public MdException(Throwable cause) {
		super(cause);
	}
}
