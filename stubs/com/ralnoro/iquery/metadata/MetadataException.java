// Stand-in for the platform's MetadataException: holds what its callers put in it.
package com.ralnoro.iquery.metadata;

public class MetadataException extends java.lang.Exception {
	public MetadataException() {
		super();
	}

	public MetadataException(String message) {
		super(message);
	}

	public MetadataException(Throwable cause) {
		super(cause);
	}

	public MetadataException(Throwable cause, String message) {
		super(message, cause);
	}

	public MetadataException(String message, Throwable cause) {
		super(message, cause);
	}

	private java.lang.Object m_reasons;

	private java.lang.Object m_rootException;

	public java.lang.Object getDetailMessage(java.util.Locale a0, int a1) {
		return null;
	}

	public java.lang.Object getReasons() {
		return m_reasons;
	}

	public java.lang.Object getRootException() {
		return m_rootException;
	}
}
