/*
 * Answers whether public users may log on by getting a Configuration Service from the logon
 * package's service loader, fetching the settings of one named configuration and reading its
 * App.PublicIdAllowed flag. An unusable package, a missing service, an unknown configuration or an
 * exception during the lookup all yield false, so public logins are allowed only when the setting
 * explicitly says true.
 */
package com.ralnoro.swing.login.publicuser;

import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Decides whether public users are allowed by reading the "App.PublicIdAllowed" setting
 * of the named configuration through the Configuration Service.
 */
public class ConfiguredPublicUserPolicy implements PublicUserPolicy
{
	private final static Logger logger = Logger.getLogger(ConfiguredPublicUserPolicy.class);

	private String configName;

	public ConfiguredPublicUserPolicy(String configName)
	{
		this.configName = configName;

	}

	public boolean isPublicUserAllowed(LogonPackage pkg)
	{
		if (pkg.isDisposed() || pkg.status != LogonStatus.OK)
		{
			//TODO: Determine if the ref context is still valid.
			logger.warn("Provided package is in an invalid state -- defaulting to disallow public logins");
			return false;
		}

		try
		{
			ConfigurationServiceInterface svc = pkg.serviceLoader.loadService(ConfigurationServiceInterface.class);
			if (svc == null)
				throw new IllegalStateException("No Configuration Service proxy available");

			Properties p = svc.getSettings(this.configName);
			// Boolean.valueOf ignores case, so "TRUE" gives true, while "yes" or a missing key
			// (which defaults to "false") gives false.
			return Boolean.valueOf(p.getProperty("App.PublicIdAllowed", "false"));
		}
		catch (ApplicationNotFoundException ex)
		{
			logger.warn("Configuration [" + this.configName + "] not found -- defaulting to disallow public logins");
			return false;
		}
		catch (Exception ex)
		{
			logger.warn("Unable to perform policy check due to error -- defaulting to disallow public logins", ex);
			return false;
		}

	}
}
