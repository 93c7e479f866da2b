/*
 * Declares a checked exception with no fields beyond an optional detail message; methods that
 * throw it must declare it, and neither constructor sets a cause.
 */
package com.ralnoro.analytics.eminer;

public class MRContentServerException extends Exception {

	// /////////////////////////////////////////////////////////////////////////
	//
	//  Static data
	//

	static final long serialVersionUID = -984779830076330216L;

	// /////////////////////////////////////////////////////////////////////////
	//
	//  Constructors
	//

	/* Default constructor */
	public MRContentServerException() {super();}

	/* Default message constructor */
	public MRContentServerException(String msg) {super(msg);}
}
