// Stand-in for the platform's error raised by the decision-tree server.
package com.ralnoro.iom.SASArbor.IArbor2004Package;

public final class PropBadOther extends org.omg.CORBA.UserException {

	public PropBadOther() {
		super();
	}

	public PropBadOther(String reason) {
		super(reason);
	}
}
