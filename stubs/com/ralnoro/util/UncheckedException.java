// Stand-in for the platform's unchecked wrapper: carries a checked exception through code that cannot declare it.
package com.ralnoro.util;

public class UncheckedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UncheckedException(Throwable cause, String message) {
		super(message != null ? message : cause == null ? null : cause.toString(), cause);
	}
}
