// Stand-in for the platform's job execution JobExecutionType: whether a job runs in batch or interactively.
package com.ralnoro.svcs.jobexecution.client;

public enum JobExecutionType {
	BATCH,
	INTERACTIVE
}
