// Stand-in for the platform's workspace service message type LevelInfoType: what to report about a library.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class LevelInfoType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected boolean includePhysicalName;

	public boolean isIncludePhysicalName() {
		return includePhysicalName;
	}

	public void setIncludePhysicalName(boolean value) {
		this.includePhysicalName = value;
	}
}
