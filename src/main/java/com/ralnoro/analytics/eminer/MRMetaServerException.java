/*
 * Declares a checked exception carrying at most a detail message; its two constructors delegate
 * directly to Exception and attach no cause or other data.
 */
package com.ralnoro.analytics.eminer;

public class MRMetaServerException extends Exception {

	// /////////////////////////////////////////////////////////////////////////
	//
	//  Static data
	//

	static final long serialVersionUID = 2428968089173754206L;

	// /////////////////////////////////////////////////////////////////////////
	//
	//  Constructors
	//

	/* Default constructor */
	public MRMetaServerException() {super();}

	/* Default message constructor */
	public MRMetaServerException(String msg) {super(msg);}
}
