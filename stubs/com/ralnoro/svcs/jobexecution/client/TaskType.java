// Stand-in for the platform's job execution TaskType: the kind of a task in a job.
package com.ralnoro.svcs.jobexecution.client;

public enum TaskType {
	SAS_CODE
}
