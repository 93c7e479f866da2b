// Stand-in for the platform's attribute reader: hands the attributes of an element to the object being read, each taken once.
package com.ralnoro.util.xmlpersist;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class AttributesProvider {

	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final PromptsReadingContext readingContext;

	public AttributesProvider(Element element, PromptsReadingContext readingContext) {
		this.readingContext = readingContext;
		NamedNodeMap map = element.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			Attr a = (Attr) map.item(i);
			attributes.put(a.getName(), a.getValue());
		}
	}

	public PromptsReadingContext getReadingContext() {
		return readingContext;
	}

	/** Takes the attribute; null when the element does not have it. */
	public String consumeAttr(String name) {
		return attributes.remove(name);
	}

	public boolean consumeBooleanAttr(String name, boolean defaultValue) {
		String v = consumeAttr(name);
		return v == null ? defaultValue : Boolean.valueOf(v.trim()).booleanValue();
	}

	public int consumeIntAttr(String name, int defaultValue) {
		String v = consumeAttr(name);
		if (v == null)
			return defaultValue;
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}


}
