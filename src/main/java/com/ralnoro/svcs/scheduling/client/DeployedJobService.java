package com.ralnoro.svcs.scheduling.client;

/**
 * Provides services to manage SAS Scheduler deployed jobs.
 *
 */
public interface DeployedJobService
{  
}
