// Stand-in for the platform's launcher ProcessState: the state of a launched process.
package com.ralnoro.launcher.client;

public enum ProcessState {
	RUNNING,
	COMPLETED,
	FAILED
}
