// Stand-in for the platform's prompts reading context: objects read so far by reference id, the outer context, reading options and server.
package com.ralnoro.util.xmlpersist;

import java.util.HashMap;
import java.util.Map;

public class PromptsReadingContext {

	private final IntegratedReadingContext readingContext;
	private final Map<String, Object> objects = new HashMap<String, Object>();
	private Map optionsMap;
	private Object server;

	public PromptsReadingContext() {
		this(null);
	}

	public PromptsReadingContext(IntegratedReadingContext readingContext) {
		this.readingContext = readingContext;
	}

	/** The context of the document this one is read inside, or null. */
	public IntegratedReadingContext getReadingContext() {
		return readingContext;
	}

	public void putObject(String referenceId, Object o) {
		objects.put(referenceId, o);
	}

	/** The object read under that reference id, looked for here and then in the outer context. */
	public Object getObject(String referenceId) {
		Object o = objects.get(referenceId);
		if (o == null && readingContext != null)
			o = readingContext.getObject(referenceId);
		return o;
	}

	public Map getOptionsMap() {
		return optionsMap;
	}


	public Object getServer() {
		return server;
	}

	public void setServer(Object server) {
		this.server = server;
	}
}
