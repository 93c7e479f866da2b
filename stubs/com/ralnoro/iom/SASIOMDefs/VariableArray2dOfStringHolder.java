// Stand-in for the platform's remote-call out-parameter holder of a String[][].
package com.ralnoro.iom.SASIOMDefs;

/**
 * Unlike a generated CORBA holder, this does not implement Streamable.
 */
public final class VariableArray2dOfStringHolder {

	public String[][] value;

	public VariableArray2dOfStringHolder() {
	}

	public VariableArray2dOfStringHolder(String[][] initialValue) {
		value = initialValue;
	}
}
