// Stand-in for the platform's information-service search filter: a metadata type plus attribute conditions.
package com.ralnoro.services.information;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Filter implements FilterInterface {

	private String type;
	private String name;
	private int omrFlags;
	private String omrTemplate;
	/** The attribute condition, or null for none. */
	protected FilterComponent _component;
	private final Map<String, String> explicitSearch = new LinkedHashMap<String, String>();

	public Filter() {
	}

	public Filter(String attribute, int comparison, String value) {
		_component = new FilterComponent(attribute, comparison, value);
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setFilterComponent(FilterComponent component) {
		_component = component;
	}

	public List<FilterComponent> getFilterComponents() {
		return _component == null ? Collections.<FilterComponent> emptyList() : Collections.singletonList(_component);
	}

	public void setOMRFlags(int flags) {
		this.omrFlags = flags;
	}


	public void setOMRTemplate(String template) {
		this.omrTemplate = template;
	}


	public void setExplicitSearchString(String repositoryType, String search) {
		explicitSearch.put(repositoryType, search);
	}


	/**
	 * The metadata server search of the filter: the name condition, then the attribute condition (= for equal, ? for
	 * contains), as an XMLSelect element.
	 */
	public String getXMLSelectString() {
		StringBuilder search = new StringBuilder("<XMLSelect search=\"*");
		if (name != null) {
			search.append("[@Name='").append(escape(name)).append("']");
		}
		if (_component != null) {
			search.append("[@").append(_component.getAttribute())
					.append(_component.getComparison() == FilterComponent.EQUALS ? "=" : "?").append('\'')
					.append(escape(_component.getValue())).append("']");
		}
		return search.append("\" />\n").toString();
	}

	private static String escape(String value) {
		return value == null ? "" : value.replace("&", "&amp;").replace("'", "&apos;").replace("\"", "&quot;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}
}
