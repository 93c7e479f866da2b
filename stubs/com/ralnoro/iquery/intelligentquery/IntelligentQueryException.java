// Stand-in for the platform's IntelligentQueryException: a query could not be prepared or run.
package com.ralnoro.iquery.intelligentquery;

public class IntelligentQueryException extends Exception {
	public IntelligentQueryException(String message) {
		super(message);
	}

	public IntelligentQueryException(Throwable cause, String message) {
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
