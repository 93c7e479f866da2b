// Stand-in for the platform's query services Logger: a switch that silences the services' logging for a while.
package com.ralnoro.iquery.util;

public final class Logger {
	private static volatile boolean s_silent;

	private Logger() {
	}

	public static boolean isSilent() {
		return s_silent;
	}

	public static void setSilent(boolean silent) {
		s_silent = silent;
	}
}
