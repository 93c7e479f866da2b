// Stand-in for the platform's application RepositoryException: thrown when the plugin repository cannot be found or read.
package com.ralnoro.app;

public class RepositoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public RepositoryException(String message) {
		super(message);
	}
}
