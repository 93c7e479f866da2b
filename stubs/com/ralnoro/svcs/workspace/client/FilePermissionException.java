// Stand-in for the platform's workspace service FilePermissionException: thrown when a file cannot be examined for want of permission.
package com.ralnoro.svcs.workspace.client;

public class FilePermissionException extends Exception {

	private static final long serialVersionUID = 1L;

	public FilePermissionException(String message) {
		super(message);
	}

	public FilePermissionException(String message, Throwable cause) {
		super(message, cause);
	}
}
