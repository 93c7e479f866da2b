// Stand-in for the platform's metadata factory event: reports the metadata objects a factory created, by id.
package com.ralnoro.metadata.remote;

import java.util.EventObject;
import java.util.Map;

public class MdFactoryEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final transient Map objectMap;

	public MdFactoryEvent(Object source, Map objectMap) {
		super(source);
		this.objectMap = objectMap;
	}

	public Map getObjectMap() {
		return objectMap;
	}
}
