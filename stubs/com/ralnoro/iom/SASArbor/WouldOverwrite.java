// Stand-in for the platform's error raised by the decision-tree server.
package com.ralnoro.iom.SASArbor;

public final class WouldOverwrite extends org.omg.CORBA.UserException {

	public WouldOverwrite() {
		super();
	}

	public WouldOverwrite(String reason) {
		super(reason);
	}
}
