// Stand-in for the platform's workspace service message type GetOutputVariables: the macro variables to read back.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class GetOutputVariables implements Serializable {
	private static final long serialVersionUID = 1L;

	protected ArrayOfStringsType outputVariableNames;
	protected boolean includeSASStandardVariables;

	public ArrayOfStringsType getOutputVariableNames() {
		return outputVariableNames;
	}

	public void setOutputVariableNames(ArrayOfStringsType value) {
		this.outputVariableNames = value;
	}

	public boolean isIncludeSASStandardVariables() {
		return includeSASStandardVariables;
	}

	public void setIncludeSASStandardVariables(boolean value) {
		this.includeSASStandardVariables = value;
	}
}
