// Stand-in for the platform's job execution service: submits jobs to the job execution server and follows them.
package com.ralnoro.svcs.jobexecution.client;

public interface JobExecutionServiceInterface {

	String submitJob(JobInterface job) throws JobSubmissionException;

	JobStatus getJobStatus(String jobId) throws JobExecutionException;

	void releaseJob(String jobId) throws JobExecutionException;
}
