// Stand-in for the platform's workspace service message type SubmitLinesType: the source lines to submit to the language service.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubmitLinesType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected List<String> sourceLine;

	public List<String> getSourceLine() {
		if (sourceLine == null) {
			sourceLine = new ArrayList<String>();
		}
		return sourceLine;
	}
}
