// Stand-in for the platform's flow execution item: a job being run by a flow runner, with its run record and settings.
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import com.ralnoro.scheduler.api.servers.sasjfs.engine.SASJFSProperties;
import com.ralnoro.scheduler.model.DisplayInfo;

public class ExecutionItem
{
	public DisplayInfo _info;
	public String _fullName;
	public int _jobId;
	public SASJFSJobInfo _sasJFSJobInfo = new SASJFSJobInfo();
	public SASJFSProperties _sasJFSProp;

	public ExecutionItem(DisplayInfo info, String fullName, SASJFSProperties props)
	{
		_info = info;
		_fullName = fullName;
		_sasJFSProp = props;
		_sasJFSJobInfo.setName(fullName);
	}
}
