// Stand-in for the platform's stream message type ReadLines: how many lines to read.
package com.ralnoro.svcs.streaming.client.types;

import java.io.Serializable;

public class ReadLines implements Serializable {
	private static final long serialVersionUID = 1L;

	protected int numLinesRequested;

	public int getNumLinesRequested() {
		return numLinesRequested;
	}

	public void setNumLinesRequested(int value) {
		this.numLinesRequested = value;
	}
}
