// Stand-in for the platform's workspace service message type LevelInfoResponseType: the physical paths of a library.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class LevelInfoResponseType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected ArrayOfStringsType physicalName;

	public ArrayOfStringsType getPhysicalName() {
		return physicalName;
	}

	public void setPhysicalName(ArrayOfStringsType value) {
		this.physicalName = value;
	}
}
