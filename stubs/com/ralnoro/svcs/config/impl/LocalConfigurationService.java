// Stand-in for the platform's configuration service on this machine: reads the applications, their settings and registrations from a local properties file.
package com.ralnoro.svcs.config.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.SiteConfiguration;

/**
 * The file (path in the system property {@value #FILE_PROPERTY}, else the setter, else
 * {@value #DEFAULT_FILE} in the user's home directory) holds lines of the form
 * <pre>
 * app.&lt;name&gt;.url=http://localhost:8080/App
 * app.&lt;name&gt;.externalUrl=http://localhost:8080/App
 * app.&lt;name&gt;.configuration=&lt;configuration name&gt;
 * app.&lt;name&gt;.setting.&lt;key&gt;=&lt;value&gt;
 * site.property.&lt;key&gt;=&lt;value&gt;
 * site.policy.&lt;key&gt;=&lt;value&gt;
 * </pre>
 * A missing file gives a deployment with no applications.
 */
public class LocalConfigurationService implements ConfigurationServiceInterface {

	public static final String FILE_PROPERTY = "em.configuration.file";
	public static final String DEFAULT_FILE = ".em-configuration.properties";

	private static final Logger logger = Logger.getLogger(LocalConfigurationService.class);

	private String configurationFile;
	private Map<String, Application> applications;
	private SiteConfiguration siteConfiguration;

	public LocalConfigurationService() {
	}

	public void setConfigurationFile(String configurationFile) {
		this.configurationFile = configurationFile;
		this.applications = null;
	}

	public List<String> getApplicationNames() {
		return new ArrayList<String>(load().keySet());
	}

	public List<Application> getApplications() {
		return new ArrayList<Application>(load().values());
	}

	public Application getApplication(String name) throws ApplicationNotFoundException {
		Application application = load().get(name);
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

	public SiteConfiguration getSiteConfiguration() {
		load();
		return siteConfiguration;
	}

	private File getFile() {
		String path = System.getProperty(FILE_PROPERTY);
		if (path == null || path.length() == 0) {
			path = configurationFile;
		}
		if (path == null || path.length() == 0) {
			path = new File(System.getProperty("user.home"), DEFAULT_FILE).getPath();
		}
		return new File(path);
	}

	private synchronized Map<String, Application> load() {
		if (applications != null) {
			return applications;
		}
		Properties props = new Properties();
		File file = getFile();
		if (file.isFile()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				props.load(in);
			} catch (IOException e) {
				logger.warn("Cannot read the configuration file " + file, e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ignore) {
					}
				}
			}
		} else {
			logger.debug("No configuration file at " + file + "; no applications are configured");
		}

		Map<String, Application> apps = new LinkedHashMap<String, Application>();
		Properties siteProperties = new Properties();
		Properties sitePolicies = new Properties();
		for (String key : props.stringPropertyNames()) {
			String value = props.getProperty(key);
			if (key.startsWith("site.property.")) {
				siteProperties.setProperty(key.substring("site.property.".length()), value);
			} else if (key.startsWith("site.policy.")) {
				sitePolicies.setProperty(key.substring("site.policy.".length()), value);
			} else if (key.startsWith("app.")) {
				String rest = key.substring(4);
				String name;
				String attribute;
				int setting = rest.indexOf(".setting.");
				if (setting > 0) {
					name = rest.substring(0, setting);
					attribute = rest.substring(setting + 1);
				} else {
					int dot = rest.lastIndexOf('.');
					if (dot <= 0) {
						continue;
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
		}
		for (Application app : apps.values()) {
			ApplicationRegistration registration = app.getRegistration();
			if (registration != null && registration.getExternalUrl() == null) {
				registration.setExternalUrl(registration.getUrl());
			}
			if (registration != null && registration.getUrl() == null) {
				registration.setUrl(registration.getExternalUrl());
			}
		}
		SiteConfiguration site = new SiteConfiguration();
		site.setConfiguration(siteProperties);
		site.setPolicies(sitePolicies);
		siteConfiguration = site;
		applications = apps;
		return applications;
	}
}
