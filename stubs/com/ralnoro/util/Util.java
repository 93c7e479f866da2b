// Stand-in for the platform's general helpers: null-safe equality and unique numbers.
package com.ralnoro.util;

import java.util.concurrent.atomic.AtomicLong;

public final class Util {

	private static final AtomicLong counter = new AtomicLong(System.currentTimeMillis());

	private Util() {
	}

	/** A number not returned before in this run. */
	public static long getNumber() {
		return counter.incrementAndGet();
	}

	/** Null-safe equals. */
	public static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean unequal(Object a, Object b) {
		return !equal(a, b);
	}

	public static boolean equal(boolean a, boolean b) {
		return a == b;
	}

	public static boolean unequal(boolean a, boolean b) {
		return a != b;
	}
}
