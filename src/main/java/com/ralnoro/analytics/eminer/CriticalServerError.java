/*
 * Error subclass for critical server failures that passes a message or cause to Error and declares
 * two integer code constants.
 */
package com.ralnoro.analytics.eminer;

@SuppressWarnings("serial")
public class CriticalServerError extends Error {

	static final long serialVersionUID = -503324296090314806L;

	public static final int GENERAL = 0;
	public static final int CLASS_NOT_FOUND = 1;
	
	public CriticalServerError() {
		super();
	}

	public CriticalServerError(String msg) {
		super(msg);
	}
	
	public CriticalServerError(Throwable t) {
		super(t);
	}

	
}
