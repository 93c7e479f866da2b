// Stand-in for the platform's job execution TaskStatus: the state of one task of a submitted job.
package com.ralnoro.svcs.jobexecution.client;

import java.io.Serializable;

public class TaskStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String taskName;
	private CompletionCode completionCode;

	public TaskStatus() {
	}

	public TaskStatus(String taskName, CompletionCode completionCode) {
		this.taskName = taskName;
		this.completionCode = completionCode;
	}

	public String getTaskName() {
		return taskName;
	}

	public CompletionCode getCompletionCode() {
		return completionCode;
	}

	public void setCompletionCode(CompletionCode completionCode) {
		this.completionCode = completionCode;
	}
}
