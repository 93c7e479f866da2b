// Stand-in for the platform's remote-call out-parameter holder of an int[].
package com.ralnoro.iom.SASIOMDefs;

/**
 * Unlike a generated CORBA holder, this does not implement Streamable.
 */
public final class LongSeqHolder {

	public int[] value;

	public LongSeqHolder() {
	}

	public LongSeqHolder(int[] initialValue) {
		value = initialValue;
	}
}
