// Stand-in for the platform's workspace service message type ExceptionType: the message carried by the service exception holders.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class ExceptionType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String value) {
		this.message = value;
	}
}
