// Stand-in for the platform's SSPI authentication exception: thrown when a Windows security context cannot be made.
package com.ralnoro.security.sspi;

public class SSPIAuthException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SSPIAuthException(String message) {
		super(message);
	}
}
