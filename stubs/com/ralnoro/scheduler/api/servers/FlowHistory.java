// Stand-in for the platform's flow-run history interface: one run of a flow, as a scheduler reports it.
package com.ralnoro.scheduler.api.servers;

import java.util.Date;

public interface FlowHistory
{
	Long getID();

	String getFlowName();

	Date getStartTime();

	Date getFinishTime();

	int getState();
}
