// Stand-in for the platform's workspace service message type SetAsync: whether submitted code runs asynchronously.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class SetAsync implements Serializable {
	private static final long serialVersionUID = 1L;

	protected boolean async;

	public boolean isAsync() {
		return async;
	}

	public void setAsync(boolean value) {
		this.async = value;
	}
}
