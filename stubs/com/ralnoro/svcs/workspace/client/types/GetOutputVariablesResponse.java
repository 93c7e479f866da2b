// Stand-in for the platform's workspace service message type GetOutputVariablesResponse: name/value rows of the macro variables read.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class GetOutputVariablesResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	protected TableOfStringsType values;

	public TableOfStringsType getValues() {
		return values;
	}

	public void setValues(TableOfStringsType value) {
		this.values = value;
	}
}
