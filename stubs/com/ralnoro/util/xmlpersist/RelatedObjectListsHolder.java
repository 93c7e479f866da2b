// Stand-in for the platform's related-objects holder: the objects read from an element's child groups, by group name, each taken once.
package com.ralnoro.util.xmlpersist;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RelatedObjectListsHolder {

	private final Map<String, List<Object>> lists = new LinkedHashMap<String, List<Object>>();
	private final PromptsReadingContext readingContext;

	public RelatedObjectListsHolder(PromptsReadingContext readingContext) {
		this.readingContext = readingContext;
	}

	public PromptsReadingContext getReadingContext() {
		return readingContext;
	}

	public void add(String group, Object o) {
		List<Object> l = lists.get(group);
		if (l == null) {
			l = new ArrayList<Object>();
			lists.put(group, l);
		}
		l.add(o);
	}

	/** Takes the objects of the group; an empty list when there are none. */
	public List consumeObjects(String group) {
		List<Object> l = lists.remove(group);
		return l == null ? new ArrayList<Object>() : l;
	}

	/** Takes the first object of the group, or null. */
	@SuppressWarnings("unchecked")
	public <T> T consumeObject(String group) {
		List<Object> l = lists.get(group);
		if (l == null || l.isEmpty())
			return null;
		Object o = l.remove(0);
		if (l.isEmpty())
			lists.remove(group);
		return (T) o;
	}
}
