/*
 * Holds four limits fixed at construction: a maximum number of jobs, a base wait and a maximum
 * wait, and how many jobs may start before a delay.
 */
package com.ralnoro.scheduler.api.servers.ip.engine.mq.client;

public class DefaultLoadBalancer
{
    private final int m_maxJobs;
    private final long m_baseWait;
    private final long m_maxWait;
    private final int m_maxJobsBeforeDelay;

    public DefaultLoadBalancer(int maxJobs, long baseWait, long maxWait, int maxJobsBeforeDelay)
    {
        m_maxJobs = maxJobs;
        m_baseWait = baseWait;
        m_maxWait = maxWait;
        m_maxJobsBeforeDelay = maxJobsBeforeDelay;
    }
}
