// Stand-in for the platform's error raised by a workspace-server remote call.
package com.ralnoro.iom.SASIOMDefs;

public final class GenericError extends org.omg.CORBA.UserException {

	public GenericError() {
		super();
	}

	public GenericError(String reason) {
		super(reason);
	}
}
