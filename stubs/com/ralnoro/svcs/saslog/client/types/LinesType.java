// Stand-in for the platform's log message type LinesType: the text of flushed log or listing lines.
package com.ralnoro.svcs.saslog.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LinesType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected List<String> logLine;

	public List<String> getLogLine() {
		if (logLine == null) {
			logLine = new ArrayList<String>();
		}
		return logLine;
	}
}
