// Stand-in for the platform's remote-object helper for IServerStatus: narrows a remote object reference to that interface.
package com.ralnoro.iom.SASIOMCommon;

public final class IServerStatusHelper {

	private IServerStatusHelper() {
	}

	/**
	 * Returns the reference as a IServerStatus, or refuses it (BAD_PARAM) when it does not implement that interface.
	 */
	public static IServerStatus narrow(org.omg.CORBA.Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof IServerStatus) {
			return (IServerStatus) obj;
		}
		// Unlike a generated CORBA helper, which checks the remote type with _is_a and wraps it in
		// a stub, this throws.
		throw new org.omg.CORBA.BAD_PARAM("Object is not a IServerStatus");
	}
}
