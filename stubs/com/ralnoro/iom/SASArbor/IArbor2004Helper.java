// Stand-in for the platform's remote-object helper for IArbor2004: narrows a remote object reference to that interface.
package com.ralnoro.iom.SASArbor;

public final class IArbor2004Helper {

	private IArbor2004Helper() {
	}

	/**
	 * Returns the reference as a IArbor2004, or refuses it (BAD_PARAM) when it does not implement that interface.
	 */
	public static IArbor2004 narrow(org.omg.CORBA.Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof IArbor2004) {
			return (IArbor2004) obj;
		}
		// Unlike generated CORBA helpers, there is no _is_a check here, so a remote reference of
		// the right type is refused instead of being wrapped in a stub.
		throw new org.omg.CORBA.BAD_PARAM("Object is not a IArbor2004");
	}
}
