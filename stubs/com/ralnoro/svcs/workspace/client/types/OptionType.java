// Stand-in for the platform's workspace service message type OptionType: a system option and its value.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class OptionType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String name;
	protected String value;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
