// Stand-in for the platform's simple template: a text with &name substitution references.
package com.ralnoro.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleTemplate {

	private static final Pattern REF = Pattern.compile("&([A-Za-z_][A-Za-z0-9_]*)\\.?");

	private final String template;

	public SimpleTemplate(String template) {
		this.template = template == null ? "" : template;
	}

	/** Names referenced in the template, each mapped to the text of its first reference. */
	public Map<String, String> getNameDictionary() {
		Map<String, String> names = new LinkedHashMap<String, String>();
		Matcher m = REF.matcher(template);
		while (m.find())
			if (!names.containsKey(m.group(1)))
				names.put(m.group(1), m.group());
		return names;
	}

	/** The template with each reference replaced by its value from the map; unknown names stay. */
	public String substitute(Map<String, ?> values) {
		Matcher m = REF.matcher(template);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Object v = values.get(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v.toString() : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
