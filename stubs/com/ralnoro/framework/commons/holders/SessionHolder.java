// Stand-in for the platform's SessionHolder: the id of the platform session the current work belongs to, kept per thread, per thread tree or globally as the strategy name says.
package com.ralnoro.framework.commons.holders;


public final class SessionHolder {

	public static final String MODE_THREADLOCAL = "MODE_THREADLOCAL";
	public static final String MODE_INHERITABLETHREADLOCAL = "MODE_INHERITABLETHREADLOCAL";
	public static final String MODE_GLOBAL = "MODE_GLOBAL";

	private static String strategyName = MODE_THREADLOCAL;
	private static ThreadLocal<String> local = new ThreadLocal<String>();
	private static volatile String global;

	private SessionHolder() {
	}

	public static synchronized void setStrategyName(String name) {
		if (!MODE_THREADLOCAL.equals(name) && !MODE_INHERITABLETHREADLOCAL.equals(name) && !MODE_GLOBAL.equals(name)) {
			throw new IllegalArgumentException("Unknown holder strategy: " + name);
		}
		String current = get();
		strategyName = name;
		local = MODE_INHERITABLETHREADLOCAL.equals(name) ? new InheritableThreadLocal<String>() : new ThreadLocal<String>();
		set(current);
	}

	public static String getStrategyName() {
		return strategyName;
	}

	public static String get() {
		return MODE_GLOBAL.equals(strategyName) ? global : local.get();
	}

	public static void set(String value) {
		if (MODE_GLOBAL.equals(strategyName)) {
			global = value;
		} else if (value == null) {
			local.remove();
		} else {
			local.set(value);
		}
	}
}
