// Stand-in for the platform's ExecutionException: running a query on its server failed.
package com.ralnoro.iquery.execution2;

public class ExecutionException extends Exception {
	public ExecutionException(String message) {
		super(message);
	}

	public ExecutionException(Throwable cause, String message) {
		super(message, cause);
	}

	/** The exception that caused this chain; this one when it has no cause. */
	public Throwable getRootException() {
		Throwable root = this;
		while (root.getCause() != null && root.getCause() != root) {
			root = root.getCause();
		}
		return root;
	}
}
