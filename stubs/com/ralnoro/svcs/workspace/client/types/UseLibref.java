// Stand-in for the platform's workspace service message type UseLibref: the library to use.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class UseLibref implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String librefName;

	public String getLibrefName() {
		return librefName;
	}

	public void setLibrefName(String value) {
		this.librefName = value;
	}
}
