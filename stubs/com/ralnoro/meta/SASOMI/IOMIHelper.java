// Stand-in for the platform's OMI helper: narrows a remote object reference to the metadata server interface.
package com.ralnoro.meta.SASOMI;

public final class IOMIHelper {

	private IOMIHelper() {
	}

	public static IOMI narrow(org.omg.CORBA.Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof IOMI) {
			return (IOMI) obj;
		}
		throw new org.omg.CORBA.BAD_PARAM("Not a metadata server object: " + obj.getClass().getName());
	}
}
