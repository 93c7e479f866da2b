// Stand-in for the platform's configuration SiteConfiguration: site-wide configuration properties and policies.
package com.ralnoro.svcs.config.client;

import java.io.Serializable;
import java.util.Properties;

public class SiteConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	private Properties configuration = new Properties();
	private Properties policies = new Properties();

	public SiteConfiguration() {
	}

	public Properties getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Properties configuration) {
		this.configuration = configuration != null ? configuration : new Properties();
	}

	public String getConfigurationProperty(String name) {
		return configuration.getProperty(name);
	}

	public Properties getPolicies() {
		return policies;
	}

	public void setPolicies(Properties policies) {
		this.policies = policies != null ? policies : new Properties();
	}

	public String getPolicy(String name) {
		return policies.getProperty(name);
	}
}
