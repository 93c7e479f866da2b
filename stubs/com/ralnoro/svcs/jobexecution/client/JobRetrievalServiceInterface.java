// Stand-in for the platform's job retrieval service: makes new jobs and tasks to be submitted.
package com.ralnoro.svcs.jobexecution.client;

public interface JobRetrievalServiceInterface {

	JobInterface newJob();

	TaskInterface newTask(TaskType type);
}
