// Stand-in for the platform's error raised by the decision-tree server.
package com.ralnoro.iom.SASArbor;

public final class NonExistent extends org.omg.CORBA.UserException {

	public NonExistent() {
		super();
	}

	public NonExistent(String reason) {
		super(reason);
	}
}
