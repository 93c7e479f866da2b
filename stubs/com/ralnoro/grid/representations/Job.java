// Stand-in for the platform's grid job representation: the JSON bean of a grid job (id, processing state and request), read with a JSON object mapper.
package com.ralnoro.grid.representations;

public class Job {

	private int id;
	private ProcessingInfo processingInfo;
	private Request request;

	public Job() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ProcessingInfo getProcessingInfo() {
		return processingInfo;
	}

	public void setProcessingInfo(ProcessingInfo processingInfo) {
		this.processingInfo = processingInfo;
	}

	public Request getRequest() {
		return request;
	}

	public void setRequest(Request request) {
		this.request = request;
	}
}
