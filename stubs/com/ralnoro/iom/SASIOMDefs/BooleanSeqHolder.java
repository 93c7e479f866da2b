// Stand-in for the platform's remote-call out-parameter holder of a boolean[].
package com.ralnoro.iom.SASIOMDefs;

/**
 * Unlike a generated CORBA holder, this does not implement Streamable.
 */
public final class BooleanSeqHolder {

	public boolean[] value;

	public BooleanSeqHolder() {
	}

	public BooleanSeqHolder(boolean[] initialValue) {
		value = initialValue;
	}
}
