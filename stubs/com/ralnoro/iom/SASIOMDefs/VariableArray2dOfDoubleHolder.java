// Stand-in for the platform's remote-call out-parameter holder of a double[][].
package com.ralnoro.iom.SASIOMDefs;

/**
 * Unlike a generated CORBA holder, this does not implement Streamable.
 */
public final class VariableArray2dOfDoubleHolder {

	public double[][] value;

	public VariableArray2dOfDoubleHolder() {
	}

	public VariableArray2dOfDoubleHolder(double[][] initialValue) {
		value = initialValue;
	}
}
