// Stand-in for the platform's job execution JobStatus: the state of a submitted job and of its tasks.
package com.ralnoro.svcs.jobexecution.client;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class JobStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The states a job passes through. */
	public enum State {
		SUBMITTED, QUEUED, RUNNING, RESTARTED, COMPLETED
	}

	private State state = State.SUBMITTED;
	private final Map<String, TaskStatus> taskStatus = new LinkedHashMap<String, TaskStatus>();

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public boolean isSubmitted() {
		return state == State.SUBMITTED;
	}

	public boolean isQueued() {
		return state == State.QUEUED;
	}

	public boolean isRunning() {
		return state != State.COMPLETED;
	}

	public boolean isRestarted() {
		return state == State.RESTARTED;
	}

	public boolean isCompleted() {
		return state == State.COMPLETED;
	}

	public TaskStatus getStatusForTask(String taskName) {
		return taskStatus.get(taskName);
	}

	public void setStatusForTask(String taskName, TaskStatus status) {
		taskStatus.put(taskName, status);
	}
}
