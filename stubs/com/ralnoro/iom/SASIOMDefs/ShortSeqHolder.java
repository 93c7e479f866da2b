// Stand-in for the platform's remote-call out-parameter holder of a short[].
package com.ralnoro.iom.SASIOMDefs;

/**
 * Unlike a generated CORBA holder, this does not implement Streamable.
 */
public final class ShortSeqHolder {

	public short[] value;

	public ShortSeqHolder() {
	}

	public ShortSeqHolder(short[] initialValue) {
		value = initialValue;
	}
}
