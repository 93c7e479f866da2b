// Stand-in for the platform's remote-call out-parameter holder of a String[].
package com.ralnoro.iom.SASIOMDefs;

/**
 * Unlike a generated CORBA holder, this does not implement Streamable.
 */
public final class StringSeqHolder {

	public String[] value;

	public StringSeqHolder() {
	}

	public StringSeqHolder(String[] initialValue) {
		value = initialValue;
	}
}
