// Stand-in for the platform's remote-object helper for IWorkspace: narrows a remote object reference to that interface.
package com.ralnoro.iom.SAS;

public final class IWorkspaceHelper {

	private IWorkspaceHelper() {
	}

	/**
	 * Returns the reference as a IWorkspace, or refuses it (BAD_PARAM) when it does not implement that interface.
	 */
	public static IWorkspace narrow(org.omg.CORBA.Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof IWorkspace) {
			return (IWorkspace) obj;
		}
		// Unlike generated CORBA helpers, there is no _is_a check here, so a remote reference of
		// the right type is refused instead of being wrapped in a stub.
		throw new org.omg.CORBA.BAD_PARAM("Object is not a IWorkspace");
	}
}
