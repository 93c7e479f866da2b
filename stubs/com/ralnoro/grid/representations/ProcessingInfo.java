// Stand-in for the platform's grid job processing info: the JSON bean of a job's state, start and end times, exit code and standard output.
package com.ralnoro.grid.representations;

import java.util.Date;

public class ProcessingInfo {

	private String state;
	private Date startTime;
	private Date endTime;
	private int exitCode;
	private String stdOutput;

	public ProcessingInfo() {
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getStartTime() {
		return startTime == null ? null : new Date(startTime.getTime());
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime == null ? null : new Date(startTime.getTime());
	}

	public Date getEndTime() {
		return endTime == null ? null : new Date(endTime.getTime());
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime == null ? null : new Date(endTime.getTime());
	}

	public int getExitCode() {
		return exitCode;
	}

	public void setExitCode(int exitCode) {
		this.exitCode = exitCode;
	}

	public String getStdOutput() {
		return stdOutput;
	}

	public void setStdOutput(String stdOutput) {
		this.stdOutput = stdOutput;
	}
}
