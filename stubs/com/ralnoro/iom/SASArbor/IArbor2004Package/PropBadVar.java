// Stand-in for the platform's error raised by the decision-tree server.
package com.ralnoro.iom.SASArbor.IArbor2004Package;

public final class PropBadVar extends org.omg.CORBA.UserException {

	public PropBadVar() {
		super();
	}

	public PropBadVar(String reason) {
		super(reason);
	}
}
