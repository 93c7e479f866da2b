// Stand-in for the platform's remote-object helper for IArboretum: narrows a remote object reference to that interface.
package com.ralnoro.iom.SASArbor;

public final class IArboretumHelper {

	private IArboretumHelper() {
	}

	/**
	 * Returns the reference as a IArboretum, or refuses it (BAD_PARAM) when it does not implement that interface.
	 */
	public static IArboretum narrow(org.omg.CORBA.Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof IArboretum) {
			return (IArboretum) obj;
		}
		// Unlike a generated CORBA helper, which checks the remote type with _is_a and wraps it in
		// a stub, this throws.
		throw new org.omg.CORBA.BAD_PARAM("Object is not a IArboretum");
	}
}
