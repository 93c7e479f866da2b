// Stand-in for the platform's workspace service message type LanguageWorkspaceEvent: one event raised by the language service.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class LanguageWorkspaceEvent implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String type;

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	protected String id;

	public LanguageWorkspaceEvent() {
	}

	public LanguageWorkspaceEvent(String id, String type) {
		this.id = id;
		this.type = type;
	}

	public String getID() {
		return id;
	}

	public void setID(String value) {
		this.id = value;
	}
}
