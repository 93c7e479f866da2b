// Stand-in for the platform's IntelligentQueryException: holds what its callers put in it.
package com.ralnoro.iquery.intelligentquery;

public class IntelligentQueryException extends java.lang.Exception {
	public IntelligentQueryException() {
		super();
	}

	public IntelligentQueryException(String message) {
		super(message);
	}

	public IntelligentQueryException(Throwable cause) {
		super(cause);
	}

	public IntelligentQueryException(Throwable cause, String message) {
		super(message, cause);
	}

	public IntelligentQueryException(String message, Throwable cause) {
		super(message, cause);
	}

	private java.lang.Object m_rootException;

	public java.lang.Object getRootException() {
		return m_rootException;
	}
}
