// Stand-in for the platform's remote object base: lets a local object be handed out as a remote object reference.
package com.ralnoro.iom.SAS;

abstract class LocalRemoteObject extends org.omg.CORBA.portable.ObjectImpl {

	private final String[] ids;

	LocalRemoteObject(Class<?> remoteInterface) {
		this.ids = new String[] { "IDL:" + remoteInterface.getName().replace('.', '/') + ":1.0" };
	}

	public String[] _ids() {
		return ids.clone();
	}
}
