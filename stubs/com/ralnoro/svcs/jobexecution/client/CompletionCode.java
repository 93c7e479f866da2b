// Stand-in for the platform's job execution CompletionCode: how a task of a job ended.
package com.ralnoro.svcs.jobexecution.client;

public enum CompletionCode {
	NORMAL,
	WARNING,
	ERROR,
	CANCELLED
}
