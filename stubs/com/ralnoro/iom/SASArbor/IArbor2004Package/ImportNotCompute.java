// Stand-in for the platform's error raised by the decision-tree server.
package com.ralnoro.iom.SASArbor.IArbor2004Package;

public final class ImportNotCompute extends org.omg.CORBA.UserException {

	public ImportNotCompute() {
		super();
	}

	public ImportNotCompute(String reason) {
		super(reason);
	}
}
