/*
 * Declares a checked exception holding only an optional detail message and no extra state; both
 * constructors pass straight to Exception, so no cause is set.
 */
package com.ralnoro.analytics.eminer;

@SuppressWarnings("unused")
public class MRBadSpkException extends Exception {

	// /////////////////////////////////////////////////////////////////////////
	//
	//  Static data
	//

	static final long serialVersionUID = 1851786651171414033L;

	// /////////////////////////////////////////////////////////////////////////
	//
	//  Constructors
	//
	
	/* Default constructor */
	public MRBadSpkException() {super();}

	/* Default message constructor */
	public MRBadSpkException(String msg) {super(msg);}
}
