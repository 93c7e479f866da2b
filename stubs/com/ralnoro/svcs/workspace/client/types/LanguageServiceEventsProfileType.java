// Stand-in for the platform's workspace service message type LanguageServiceEventsProfileType: which language events a client listens for.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class LanguageServiceEventsProfileType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected boolean listeningForLanguageEvents;
	protected boolean listeningForLanguageLogEvents;

	public boolean isListeningForLanguageEvents() {
		return listeningForLanguageEvents;
	}

	public void setListeningForLanguageEvents(boolean value) {
		this.listeningForLanguageEvents = value;
	}

	public boolean isListeningForLanguageLogEvents() {
		return listeningForLanguageLogEvents;
	}

	public void setListeningForLanguageLogEvents(boolean value) {
		this.listeningForLanguageLogEvents = value;
	}
}
