// Stand-in for the platform's configuration service: the applications of a deployment, their settings and registrations, and the site configuration.
package com.ralnoro.svcs.config.client;

import java.util.List;
import java.util.Properties;

public interface ConfigurationServiceInterface {

	List<String> getApplicationNames();

	List<Application> getApplications();

	Application getApplication(String name) throws ApplicationNotFoundException;

	Properties getSettings(String applicationName) throws ApplicationNotFoundException;

	ApplicationRegistration getRegistration(String applicationName) throws ApplicationNotFoundException;

	SiteConfiguration getSiteConfiguration();
}
