// Stand-in for the platform's AuthenticationClientHolder: the authentication client that signs the current work's remote calls, kept per thread, per thread tree or globally as the strategy name says.
package com.ralnoro.svcs.security.authentication.client;


public final class AuthenticationClientHolder {

	public static final String MODE_THREADLOCAL = "MODE_THREADLOCAL";
	public static final String MODE_INHERITABLETHREADLOCAL = "MODE_INHERITABLETHREADLOCAL";
	public static final String MODE_GLOBAL = "MODE_GLOBAL";

	private static String strategyName = MODE_THREADLOCAL;
	private static ThreadLocal<AuthenticationClient> local = new ThreadLocal<AuthenticationClient>();
	private static volatile AuthenticationClient global;

	private AuthenticationClientHolder() {
	}

	public static synchronized void setStrategyName(String name) {
		if (!MODE_THREADLOCAL.equals(name) && !MODE_INHERITABLETHREADLOCAL.equals(name) && !MODE_GLOBAL.equals(name)) {
			throw new IllegalArgumentException("Unknown holder strategy: " + name);
		}
		AuthenticationClient current = get();
		strategyName = name;
		local = MODE_INHERITABLETHREADLOCAL.equals(name) ? new InheritableThreadLocal<AuthenticationClient>() : new ThreadLocal<AuthenticationClient>();
		set(current);
	}

	public static String getStrategyName() {
		return strategyName;
	}

	public static AuthenticationClient get() {
		return MODE_GLOBAL.equals(strategyName) ? global : local.get();
	}

	public static void set(AuthenticationClient value) {
		if (MODE_GLOBAL.equals(strategyName)) {
			global = value;
		} else if (value == null) {
			local.remove();
		} else {
			local.set(value);
		}
	}
}
