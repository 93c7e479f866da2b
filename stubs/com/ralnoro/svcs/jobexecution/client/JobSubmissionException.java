// Stand-in for the platform's job execution JobSubmissionException: thrown when a job cannot be submitted.
package com.ralnoro.svcs.jobexecution.client;

public class JobSubmissionException extends JobException {

	private static final long serialVersionUID = 1L;

	public JobSubmissionException(String message) {
		super(message);
	}

	public JobSubmissionException(String message, Throwable cause) {
		super(message, cause);
	}
}
