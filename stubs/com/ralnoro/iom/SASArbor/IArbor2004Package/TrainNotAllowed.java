// Stand-in for the platform's error raised by the decision-tree server.
package com.ralnoro.iom.SASArbor.IArbor2004Package;

public final class TrainNotAllowed extends org.omg.CORBA.UserException {

	public TrainNotAllowed() {
		super();
	}

	public TrainNotAllowed(String reason) {
		super(reason);
	}
}
