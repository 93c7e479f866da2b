// Stand-in for the platform's grid resource names representation: the JSON bean of the names a grid offers (queues, limits, tags, consumed and required resources).
package com.ralnoro.grid.representations;

import java.util.ArrayList;
import java.util.List;

public class ResourceNames {

	private List<String> queues = new ArrayList<String>();
	private List<String> limits = new ArrayList<String>();
	private List<String> tags = new ArrayList<String>();
	private List<String> consumedResources = new ArrayList<String>();
	private List<String> requiredResources = new ArrayList<String>();

	public ResourceNames() {
	}

	public List<String> getQueues() {
		return queues;
	}

	public void setQueues(List<String> queues) {
		this.queues = queues == null ? new ArrayList<String>() : queues;
	}

	public List<String> getLimits() {
		return limits;
	}

	public void setLimits(List<String> limits) {
		this.limits = limits == null ? new ArrayList<String>() : limits;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags == null ? new ArrayList<String>() : tags;
	}

	public List<String> getConsumedResources() {
		return consumedResources;
	}

	public void setConsumedResources(List<String> consumedResources) {
		this.consumedResources = consumedResources == null ? new ArrayList<String>() : consumedResources;
	}

	public List<String> getRequiredResources() {
		return requiredResources;
	}

	public void setRequiredResources(List<String> requiredResources) {
		this.requiredResources = requiredResources == null ? new ArrayList<String>() : requiredResources;
	}
}
