// Stand-in for the platform's DataServicesException: holds what its callers put in it.
package com.ralnoro.iquery.dataservices;

public class DataServicesException extends java.lang.Exception {
	public DataServicesException() {
		super();
	}

	public DataServicesException(String message) {
		super(message);
	}

	public DataServicesException(Throwable cause) {
		super(cause);
	}

	public DataServicesException(Throwable cause, String message) {
		super(message, cause);
	}

	public DataServicesException(String message, Throwable cause) {
		super(message, cause);
	}

	private int m_reasonCode;

	public java.lang.Object getDetailMessage(java.util.Locale a0, int a1) {
		return null;
	}

	public int getReasonCode() {
		return m_reasonCode;
	}
}
