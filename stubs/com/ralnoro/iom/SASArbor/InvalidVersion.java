// Stand-in for the platform's error raised by the decision-tree server.
package com.ralnoro.iom.SASArbor;

public final class InvalidVersion extends org.omg.CORBA.UserException {

	public InvalidVersion() {
		super();
	}

	public InvalidVersion(String reason) {
		super(reason);
	}
}
