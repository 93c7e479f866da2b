// Stand-in for the platform's configuration service on this machine: answers with the applications, settings, registrations and site configuration it was given as properties.
package com.ralnoro.svcs.config.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.SiteConfiguration;

/**
 * The properties (set from the Spring context) hold entries of the form
 * <pre>
 * app.&lt;name&gt;.configuration=&lt;configuration name&gt;
 * app.&lt;name&gt;.url=http://localhost:8080/App
 * app.&lt;name&gt;.externalUrl=http://localhost:8080/App
 * app.&lt;name&gt;.setting.&lt;key&gt;=&lt;value&gt;
 * site.property.&lt;key&gt;=&lt;value&gt;
 * site.policy.&lt;key&gt;=&lt;value&gt;
 * </pre>
 * An application name may contain dots and blanks. Without properties the deployment has no applications.
 */
public class LocalConfigurationService implements ConfigurationServiceInterface {

	private static final String APP = "app.";
	private static final String SETTING = ".setting.";
	private static final String SITE_PROPERTY = "site.property.";
	private static final String SITE_POLICY = "site.policy.";

	private Map<String, Application> applications = new LinkedHashMap<String, Application>();
	private SiteConfiguration siteConfiguration = new SiteConfiguration();

	public LocalConfigurationService() {
	}

	/**
	 * Replaces the whole configuration with the one the properties describe.
	 */
	public synchronized void setProperties(Properties properties) {
		Map<String, Application> apps = new LinkedHashMap<String, Application>();
		Properties siteProperties = new Properties();
		Properties sitePolicies = new Properties();
		if (properties != null) {
			for (String key : properties.stringPropertyNames()) {
				String value = properties.getProperty(key);
				if (key.startsWith(SITE_PROPERTY)) {
					siteProperties.setProperty(key.substring(SITE_PROPERTY.length()), value);
				} else if (key.startsWith(SITE_POLICY)) {
					sitePolicies.setProperty(key.substring(SITE_POLICY.length()), value);
				} else if (key.startsWith(APP)) {
					addApplicationEntry(apps, key.substring(APP.length()), value);
				}
			}
		}
		for (Application app : apps.values()) {
			ApplicationRegistration registration = app.getRegistration();
			if (registration == null) {
				continue;
			}
			if (registration.getExternalUrl() == null) {
				registration.setExternalUrl(registration.getUrl());
			}
			if (registration.getUrl() == null) {
				registration.setUrl(registration.getExternalUrl());
			}
		}
		SiteConfiguration site = new SiteConfiguration();
		site.setConfiguration(siteProperties);
		site.setPolicies(sitePolicies);
		applications = apps;
		siteConfiguration = site;
	}

	private static void addApplicationEntry(Map<String, Application> apps, String rest, String value) {
		String name;
		String attribute;
		int setting = rest.indexOf(SETTING);
		if (setting > 0) {
			name = rest.substring(0, setting);
			attribute = rest.substring(setting + 1);
		} else {
			int dot = rest.lastIndexOf('.');
			if (dot <= 0) {
				return;
			}
			name = rest.substring(0, dot);
			attribute = rest.substring(dot + 1);
		}
		Application app = apps.get(name);
		if (app == null) {
			app = new Application(name);
			apps.put(name, app);
		}
		if (attribute.startsWith("setting.")) {
			app.getSettings().setProperty(attribute.substring("setting.".length()), value);
		} else if ("configuration".equals(attribute)) {
			app.setConfiguration(value);
		} else if ("url".equals(attribute) || "externalUrl".equals(attribute)) {
			ApplicationRegistration registration = app.getRegistration();
			if (registration == null) {
				registration = new ApplicationRegistration();
				app.setRegistration(registration);
			}
			if ("url".equals(attribute)) {
				registration.setUrl(value);
			} else {
				registration.setExternalUrl(value);
			}
		}
	}

	public synchronized List<String> getApplicationNames() {
		return new ArrayList<String>(applications.keySet());
	}

	public synchronized List<Application> getApplications() {
		return new ArrayList<Application>(applications.values());
	}

	public synchronized Application getApplication(String name) throws ApplicationNotFoundException {
		Application application = applications.get(name);
		if (application == null) {
			throw new ApplicationNotFoundException("Application not found: " + name);
		}
		return application;
	}

	public Properties getSettings(String applicationName) throws ApplicationNotFoundException {
		Properties copy = new Properties();
		copy.putAll(getApplication(applicationName).getSettings());
		return copy;
	}

	public ApplicationRegistration getRegistration(String applicationName) throws ApplicationNotFoundException {
		return getApplication(applicationName).getRegistration();
	}

	public synchronized SiteConfiguration getSiteConfiguration() {
		return siteConfiguration;
	}
}
