// Stand-in for the platform's error raised by the decision-tree server.
package com.ralnoro.iom.SASArbor;

public final class InvalidLibname extends org.omg.CORBA.UserException {

	public InvalidLibname() {
		super();
	}

	public InvalidLibname(String reason) {
		super(reason);
	}
}
