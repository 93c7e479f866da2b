// Stand-in for the platform's action provider event: a contents change with details (for example "viewType" or "type") in its event info.
package com.ralnoro.actionprovider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.ralnoro.collection.ContentsChangedEvent;

public class ActionProviderEvent extends ContentsChangedEvent {

	private static final long serialVersionUID = 1L;
	private final Map<String, Object> eventInfo;

	public ActionProviderEvent(Object source, Map<String, Object> eventInfo) {
		super(source);
		this.eventInfo = eventInfo == null ? null : Collections.unmodifiableMap(new HashMap<String, Object>(eventInfo));
	}

	public Map<String, Object> getEventInfo() {
		return eventInfo;
	}
}
