// Stand-in for the platform's chained exception: an exception that carries the exception it wraps.
package com.ralnoro.util;

public class ChainedException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Throwable target;

	public ChainedException(String message, Throwable target) {
		super(message, target);
		this.target = target;
	}

	public Throwable getTargetException() {
		return target;
	}
}
