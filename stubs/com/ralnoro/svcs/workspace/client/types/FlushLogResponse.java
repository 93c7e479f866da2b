// Stand-in for the platform's workspace service message type FlushLogResponse: the log text flushed from the language service.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class FlushLogResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String logBuffer;

	public String getLogBuffer() {
		return logBuffer;
	}

	public void setLogBuffer(String value) {
		this.logBuffer = value;
	}
}
