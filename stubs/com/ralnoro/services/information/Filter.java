// Stand-in for the platform's information-service search filter: a metadata type plus attribute conditions.
package com.ralnoro.services.information;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Filter implements FilterInterface {

	private String type;
	private String name;
	private int omrFlags;
	private String omrTemplate;
	private final List<FilterComponent> components = new ArrayList<FilterComponent>();
	private final Map<String, String> explicitSearch = new LinkedHashMap<String, String>();

	public Filter() {
	}

	public Filter(String attribute, int comparison, String value) {
		components.add(new FilterComponent(attribute, comparison, value));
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
		components.clear();
		components.add(component);
	}

	public List<FilterComponent> getFilterComponents() {
		return Collections.unmodifiableList(components);
	}

	public void setOMRFlags(int flags) {
		this.omrFlags = flags;
	}

	public int getOMRFlags() {
		return omrFlags;
	}

	public void setOMRTemplate(String template) {
		this.omrTemplate = template;
	}

	public String getOMRTemplate() {
		return omrTemplate;
	}

	public void setExplicitSearchString(String repositoryType, String search) {
		explicitSearch.put(repositoryType, search);
	}

	public String getExplicitSearchString(String repositoryType) {
		return explicitSearch.get(repositoryType);
	}
}
