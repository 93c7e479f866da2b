// Stand-in for the platform's outer reading context: resolves reference ids to objects read elsewhere in the same document.
package com.ralnoro.util.xmlpersist;

import java.util.HashMap;
import java.util.Map;

public class IntegratedReadingContext {

	private final Map<String, Object> objects = new HashMap<String, Object>();

	public synchronized void putObject(String referenceId, Object o) {
		objects.put(referenceId, o);
	}

	public synchronized Object getObject(String referenceId) {
		return objects.get(referenceId);
	}
}
