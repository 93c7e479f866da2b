// Stand-in for the platform's ClientApplicationNameHolder: the name of the client application the current work is done for, kept per thread, per thread tree or globally as the strategy name says.
package com.ralnoro.framework.commons.holders;


public final class ClientApplicationNameHolder {

	public static final String MODE_THREADLOCAL = "MODE_THREADLOCAL";
	public static final String MODE_INHERITABLETHREADLOCAL = "MODE_INHERITABLETHREADLOCAL";
	public static final String MODE_GLOBAL = "MODE_GLOBAL";

	private static String strategyName = MODE_THREADLOCAL;
	private static ThreadLocal<String> local = new ThreadLocal<String>();
	private static volatile String global;

	private ClientApplicationNameHolder() {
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

	/**
	 * The full name, e.g. "com.x.App(extra)" or "Base Name/part": what was set.
	 */
	public static String getFullApplicationName() {
		return get();
	}

	/**
	 * The name without a trailing parenthesised or slash-separated qualifier.
	 */
	public static String getBaseApplicationName() {
		String name = get();
		if (name == null) {
			return null;
		}
		int cut = name.length();
		int paren = name.indexOf('(');
		if (paren > 0) {
			cut = paren;
		}
		int slash = name.indexOf('/');
		if (slash > 0 && slash < cut) {
			cut = slash;
		}
		return name.substring(0, cut).trim();
	}
}
