// Stand-in for the platform's job execution task: one unit of work of a job.
package com.ralnoro.svcs.jobexecution.client;

public interface TaskInterface {

	TaskType getType();

	String getName();

	void setName(String name);
}
