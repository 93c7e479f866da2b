// Stand-in for the platform's cache error: a cache could not be set up or read.
package com.ralnoro.models;

public class CacheException extends java.lang.Exception {
	public CacheException() {
		super();
	}

	public CacheException(String message) {
		super(message);
	}

	public CacheException(Throwable cause) {
		super(cause);
	}

	public CacheException(Throwable cause, String message) {
		super(message, cause);
	}

	public CacheException(String message, Throwable cause) {
		super(message, cause);
	}
}
