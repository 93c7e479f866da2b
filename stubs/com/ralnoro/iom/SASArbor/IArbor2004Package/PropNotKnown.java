// Stand-in for the platform's error raised by the decision-tree server.
package com.ralnoro.iom.SASArbor.IArbor2004Package;

public final class PropNotKnown extends org.omg.CORBA.UserException {

	public PropNotKnown() {
		super();
	}

	public PropNotKnown(String reason) {
		super(reason);
	}
}
