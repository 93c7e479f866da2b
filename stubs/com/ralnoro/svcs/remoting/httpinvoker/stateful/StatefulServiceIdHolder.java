// Stand-in for the platform's stateful remoting id holder: keeps the id of the stateful service instance a request is addressed to, per thread.
package com.ralnoro.svcs.remoting.httpinvoker.stateful;

public final class StatefulServiceIdHolder {

	private static final ThreadLocal<String> ID = new ThreadLocal<String>();

	private StatefulServiceIdHolder() {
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
