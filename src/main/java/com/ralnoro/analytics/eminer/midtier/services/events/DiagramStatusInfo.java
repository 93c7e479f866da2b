/*
 * Holder filled by EMTopicParser with the run key, previous and current status, node ID lists per
 * state and one status event; empty lists stay null.
 */
package com.ralnoro.analytics.eminer.midtier.services.events;

import java.util.List;

/**
 * Object used to transfer diagram status information
 * 
 */
public class DiagramStatusInfo
{
    public String runKey = "";

    public String lastStatus = "";

    public String status = "";

    public List<String> runningNodes = null;

    public List<String> completedNodes = null;

    public List<String> failedNodes = null;

    public List<String> cancelledNodes = null;

    public DiagramStatusEvent statusEvent = null;
}
