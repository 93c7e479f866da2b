// Stand-in for the platform's log message type ReadSASLogListing: whether a job task reads back its log and listing.
package com.ralnoro.svcs.saslog.client.types;

import java.io.Serializable;

public class ReadSASLogListing implements Serializable {
	private static final long serialVersionUID = 1L;

	protected boolean readLog;
	protected boolean readListing;

	public boolean isReadLog() {
		return readLog;
	}

	public void setReadLog(boolean value) {
		this.readLog = value;
	}

	public boolean isReadListing() {
		return readListing;
	}

	public void setReadListing(boolean value) {
		this.readListing = value;
	}
}
