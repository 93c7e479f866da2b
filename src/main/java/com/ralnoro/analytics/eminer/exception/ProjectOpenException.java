/*
 * Checked exception for a failed project open. It can carry one of the detail codes below, which
 * callers read back through getExceptionCode.
 */
package com.ralnoro.analytics.eminer.exception;

/**
 * 
 * Project Open related exception.
 * 
 * 
 */
public class ProjectOpenException extends Exception {

	private static final long serialVersionUID = -2900888360480814591L;

	/**
	 * Stays UNKNOWN_ERROR for every constructor except the int one.
	 */
	int detailCode = UNKNOWN_ERROR;
	
	public static int UNKNOWN_ERROR = 0;
	public static int LONG_WAIT = 1;
	public static int OPEN_ERROR = 2;
	public static int PROJECT_NOT_FOUND = 3;
	public static int NO_PROJECT_METADATA_FOUND = 4;
	

	/**
	 * Creates a new ProjectOpenException.
	 * 
	 */
	public ProjectOpenException() {
		super();
		detailCode = UNKNOWN_ERROR;
	}

	public ProjectOpenException(String message) {
		super(message);
	}

	public ProjectOpenException(Throwable cause) {
		super(cause);
	}

	public ProjectOpenException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * Sets only the detail code, leaving the message and cause unset. For example, new
	 * ProjectOpenException(PROJECT_NOT_FOUND) returns 3 from getExceptionCode.
	 */
	public ProjectOpenException(int detailCode) {
		super();
		this.detailCode = detailCode;
	}
	

	public int getExceptionCode() {
		return this.detailCode;
	}

}
