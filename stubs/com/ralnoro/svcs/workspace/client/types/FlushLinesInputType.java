// Stand-in for the platform's workspace service message type FlushLinesInputType: how many log or listing lines to flush.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;
import java.math.BigInteger;

public class FlushLinesInputType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected BigInteger numLinesRequested;

	public BigInteger getNumLinesRequested() {
		return numLinesRequested;
	}

	public void setNumLinesRequested(BigInteger value) {
		this.numLinesRequested = value;
	}
}
