// Stand-in for the platform's error raised by the decision-tree server.
package com.ralnoro.iom.SASArbor;

public final class InvalidMemberType extends org.omg.CORBA.UserException {

	public InvalidMemberType() {
		super();
	}

	public InvalidMemberType(String reason) {
		super(reason);
	}
}
