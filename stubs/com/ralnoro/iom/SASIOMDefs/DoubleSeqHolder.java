// Stand-in for the platform's remote-call out-parameter holder of a double[].
package com.ralnoro.iom.SASIOMDefs;

/**
 * Unlike a generated CORBA holder, this does not implement Streamable.
 */
public final class DoubleSeqHolder {

	public double[] value;

	public DoubleSeqHolder() {
	}

	public DoubleSeqHolder(double[] initialValue) {
		value = initialValue;
	}
}
