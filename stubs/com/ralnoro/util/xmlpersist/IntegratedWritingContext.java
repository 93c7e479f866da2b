// Stand-in for the platform's outer writing context: hands out reference ids for objects written elsewhere in the same document.
package com.ralnoro.util.xmlpersist;

import java.util.IdentityHashMap;
import java.util.Map;

public class IntegratedWritingContext {

	private final Map<Object, String> references = new IdentityHashMap<Object, String>();

	/** Reference id of the object, made on first request. */
	public synchronized String getReference(Object o) {
		if (o == null)
			return null;
		String id = references.get(o);
		if (id == null) {
			id = "ref" + (references.size() + 1);
			references.put(o, id);
		}
		return id;
	}


}
