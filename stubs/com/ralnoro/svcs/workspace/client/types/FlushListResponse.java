// Stand-in for the platform's workspace service message type FlushListResponse: the listing text flushed from the language service.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class FlushListResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String listBuffer;

	public String getListBuffer() {
		return listBuffer;
	}

	public void setListBuffer(String value) {
		this.listBuffer = value;
	}
}
