// Stand-in for the platform's job execution JobExecutionException: thrown when the state of a submitted job cannot be read or changed.
package com.ralnoro.svcs.jobexecution.client;

public class JobExecutionException extends JobException {

	private static final long serialVersionUID = 1L;

	public JobExecutionException(String message) {
		super(message);
	}

	public JobExecutionException(String message, Throwable cause) {
		super(message, cause);
	}
}
