// Stand-in for the platform's OLAP exception: reports a failure of an OLAP query or metadata lookup.
package com.ralnoro.storage.olap;

public class OLAPException extends java.lang.Exception {
	public OLAPException() {
		super();
	}

	public OLAPException(String message) {
		super(message);
	}

	public OLAPException(Throwable cause) {
		super(cause);
	}

	public OLAPException(Throwable cause, String message) {
		super(message, cause);
	}

	public OLAPException(String message, Throwable cause) {
		super(message, cause);
	}
}
