// Stand-in for the platform's error raised by the decision-tree server.
package com.ralnoro.iom.SASArbor.IArbor2004Package;

public final class MethodBad extends org.omg.CORBA.UserException {

	public MethodBad() {
		super();
	}

	public MethodBad(String reason) {
		super(reason);
	}
}
