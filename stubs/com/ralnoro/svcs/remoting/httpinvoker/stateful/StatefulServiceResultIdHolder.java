// Stand-in for the platform's stateful remoting result id holder: keeps the id of the stateful service instance a call has just created, per thread.
package com.ralnoro.svcs.remoting.httpinvoker.stateful;

public final class StatefulServiceResultIdHolder {

	private static final ThreadLocal<String> ID = new ThreadLocal<String>();

	private StatefulServiceResultIdHolder() {
	}

	public static void setId(String id) {
		ID.set(id);
	}

	public static String getId() {
		return ID.get();
	}

	public static void clear() {
		ID.remove();
	}
}
