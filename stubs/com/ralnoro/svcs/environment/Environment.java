// Stand-in for the platform's deployment environment: a named platform installation reached through its service registry, with localized descriptions.
package com.ralnoro.svcs.environment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Environment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String serviceRegistry;
	private String platformVersion;
	private boolean defaultEnvironment;
	private final Map<String, String> descriptions = new HashMap<String, String>();
	private final Map<String, String> blockDescriptions = new HashMap<String, String>();
	private final Map<String, String> tooltips = new HashMap<String, String>();

	public Environment() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getServiceRegistry() {
		return serviceRegistry;
	}

	public void setServiceRegistry(String serviceRegistry) {
		this.serviceRegistry = serviceRegistry;
	}

	public String getPlatformVersion() {
		return platformVersion;
	}

	public void setPlatformVersion(String platformVersion) {
		this.platformVersion = platformVersion;
	}

	public boolean isDefault() {
		return defaultEnvironment;
	}

	public void setDefault(boolean defaultEnvironment) {
		this.defaultEnvironment = defaultEnvironment;
	}

	public String getDescription() {
		return descriptions.get("");
	}

	public String getDescription(Locale locale) {
		return localized(descriptions, locale);
	}

	public void setDescription(String description) {
		descriptions.put("", description);
	}

	public void setDescription(Locale locale, String description) {
		descriptions.put(locale == null ? "" : locale.toString(), description);
	}

	public String getBlockDescription() {
		return blockDescriptions.get("");
	}

	public String getBlockDescription(Locale locale) {
		return localized(blockDescriptions, locale);
	}

	public void setBlockDescription(String blockDescription) {
		blockDescriptions.put("", blockDescription);
	}

	public void setBlockDescription(Locale locale, String blockDescription) {
		blockDescriptions.put(locale == null ? "" : locale.toString(), blockDescription);
	}

	public String getTooltip() {
		return tooltips.get("");
	}

	public String getTooltip(Locale locale) {
		return localized(tooltips, locale);
	}

	public void setTooltip(String tooltip) {
		tooltips.put("", tooltip);
	}

	public void setTooltip(Locale locale, String tooltip) {
		tooltips.put(locale == null ? "" : locale.toString(), tooltip);
	}

	/**
	 * Looks the text up for the full locale, then its language, then the default text.
	 */
	private static String localized(Map<String, String> texts, Locale locale) {
		if (locale != null) {
			String text = texts.get(locale.toString());
			if (text == null) {
				text = texts.get(locale.getLanguage());
			}
			if (text != null) {
				return text;
			}
		}
		return texts.get("");
	}

	@Override
	public String toString() {
		String description = getDescription();
		return description != null ? description : name;
	}
}
