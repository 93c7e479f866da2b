// Stand-in for the platform's remote-object helper for IMDXServer: narrows a remote object reference to that interface.
package com.ralnoro.iom.SASMDX;

public final class IMDXServerHelper {

	private IMDXServerHelper() {
	}

	/**
	 * Returns the reference as a IMDXServer, or refuses it (BAD_PARAM) when it does not implement that interface.
	 */
	public static IMDXServer narrow(org.omg.CORBA.Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof IMDXServer) {
			return (IMDXServer) obj;
		}
		// Unlike a generated CORBA helper, which checks the remote type with _is_a and wraps it in
		// a stub, this throws.
		throw new org.omg.CORBA.BAD_PARAM("Object is not a IMDXServer");
	}
}
