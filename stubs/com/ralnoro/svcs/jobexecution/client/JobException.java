// Stand-in for the platform's job execution JobException: thrown when a job execution service call fails.
package com.ralnoro.svcs.jobexecution.client;

public class JobException extends Exception {

	private static final long serialVersionUID = 1L;

	public JobException(String message) {
		super(message);
	}

	public JobException(String message, Throwable cause) {
		super(message, cause);
	}
}
