// Stand-in for the platform's process-manager job record: a job as returned by the scheduling web service.
package com.ralnoro.scheduler.model.lsf;

import com.ralnoro.scheduler.model.DisplayInfo;

public class JFJob extends DisplayInfo
{
}
