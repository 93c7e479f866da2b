// Stand-in for the platform's workspace service message type DeassignFileref: the fileref to release.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class DeassignFileref implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String name;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}
}
