// Stand-in for the platform's workspace service message type FlushListType: how many listing characters to flush.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;
import java.math.BigInteger;

public class FlushListType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected BigInteger numCharsRequested;

	public BigInteger getNumCharsRequested() {
		return numCharsRequested;
	}

	public void setNumCharsRequested(BigInteger value) {
		this.numCharsRequested = value;
	}
}
