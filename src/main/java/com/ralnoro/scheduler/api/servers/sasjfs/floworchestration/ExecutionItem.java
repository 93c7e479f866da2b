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
		// The job info is named by the full name too, so dependency lookups match either name.
		_sasJFSJobInfo.setName(fullName);
		// the job's id in the flow definition; a grid runner replaces it with the grid job's id
		try
		{
			// parseInt also throws NumberFormatException on a null id, which likewise leaves job 0
			// and the info's id unset.
			_jobId = Integer.parseInt(info.getId());
			_sasJFSJobInfo.setId(_jobId);
		}
		catch (NumberFormatException e)
		{
			// an id that is not a number leaves job 0
		}
	}
}
