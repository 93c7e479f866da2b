// Stand-in for the platform's workspace service message type ArrayOfLanguageEventsType: the language events collected so far.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArrayOfLanguageEventsType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected List<LanguageWorkspaceEvent> listOfEvents;

	public List<LanguageWorkspaceEvent> getListOfEvents() {
		if (listOfEvents == null) {
			listOfEvents = new ArrayList<LanguageWorkspaceEvent>();
		}
		return listOfEvents;
	}
}
