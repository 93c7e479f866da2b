// Stand-in for the platform's configuration Application: a configured application with its settings and registration.
package com.ralnoro.svcs.config.client;

import java.io.Serializable;
import java.util.Properties;

public class Application implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String configuration;
	private Properties settings = new Properties();
	private ApplicationRegistration registration;

	public Application() {
	}

	public Application(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The name of the configuration the settings come from.
	 */
	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	public Properties getSettings() {
		return settings;
	}

	public void setSettings(Properties settings) {
		this.settings = settings;
	}

	public ApplicationRegistration getRegistration() {
		return registration;
	}

	public void setRegistration(ApplicationRegistration registration) {
		this.registration = registration;
	}

	public String toString() {
		return name;
	}
}
