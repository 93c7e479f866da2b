// Stand-in for the platform's launcher Process: a process started by the launcher and its last known state.
package com.ralnoro.launcher.client;

public final class Process {

	private final java.lang.Process process;
	private final ProcessState state;

	Process(java.lang.Process process, ProcessState state) {
		this.process = process;
		this.state = state;
	}

	java.lang.Process getProcess() {
		return process;
	}

	public ProcessState getState() {
		return state;
	}

	public boolean hasTerminated() {
		return state != ProcessState.RUNNING;
	}
}
