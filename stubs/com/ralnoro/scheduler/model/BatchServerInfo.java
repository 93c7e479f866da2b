// Stand-in for the platform's batch server entry: a server that runs deployed jobs.
package com.ralnoro.scheduler.model;

public class BatchServerInfo extends DisplayInfo
{
}
