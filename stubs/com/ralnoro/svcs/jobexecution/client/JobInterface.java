// Stand-in for the platform's job execution job: named tasks submitted together.
package com.ralnoro.svcs.jobexecution.client;

import java.util.List;

public interface JobInterface {

	String getName();

	void setName(String name);

	void setExecutionType(JobExecutionType executionType);

	void addTask(TaskInterface task);

	List<TaskInterface> getTasks();
}
