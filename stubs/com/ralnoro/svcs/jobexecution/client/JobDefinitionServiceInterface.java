// Stand-in for the platform's job definition service: stored job definitions (held by the mining diagram service, not called).
package com.ralnoro.svcs.jobexecution.client;

public interface JobDefinitionServiceInterface {
}
