// Stand-in for the platform's grid queue list representation: the JSON bean of the queues of a grid.
package com.ralnoro.grid.representations;

import java.util.ArrayList;
import java.util.List;

public class Queues {

	private List<Queue> queues = new ArrayList<Queue>();

	public Queues() {
	}

	public List<Queue> getQueues() {
		return queues;
	}

	public void setQueues(List<Queue> queues) {
		this.queues = queues == null ? new ArrayList<Queue>() : queues;
	}
}
