package com.ralnoro.swing.login.discovery;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * This is an abstract collection of <code>EnvironmentDiscoveryInterface</code>
 * helpers and the default discovery delegate.
 * 
 * @see com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface
 */
public abstract class DiscoveryUtil {


  //*************************************************************************
  // LOGGER
  //*************************************************************************


  private static final Logger logger = Logger.getLogger(DiscoveryUtil.class);


  //*************************************************************************
  // DEFAULT DISCOVERY OBJECT
  //*************************************************************************


  /**
   * The default system properties to check during discovery.
   */
  public static final String[] DEFAULT_DISCOVERY_SYSTEM_PROPERTIES =
  { "sas.env.definition.location", "env.definition.location" };

  /**
   * The default environment variables to check during discovery.
   */
  public static final String[] DEFAULT_DISCOVERY_ENVIRONMENT_VARIABLES =
  { "SAS_ENV_DEFINITION_LOCATION" };

  /**
   * A combination discovery object that uses the default Java system property,
   * environment variable, and <code>SASHOME</code> discovery delegates
   */
  private static final EnvironmentDiscoveryInterface DEFAULT_DISCOVERY =
      new CombinationDiscovery(
          new SystemPropertyDiscovery(DEFAULT_DISCOVERY_SYSTEM_PROPERTIES),
          new EnvironmentVariableDiscovery(
              DEFAULT_DISCOVERY_ENVIRONMENT_VARIABLES),
          new SASSWConfigDiscovery());


  //*************************************************************************
  // UTILITIES
  //*************************************************************************


  /**
   * Take string data provided from a third-party source and return it as
   * a <code>URL</code> object. If it cannot be converted, log debug data
   * (where appropriate) and return <code>null</code>.
   * 
   * @param urlString
   *            The string data to convert into a URL
   * @return The <code>URL</code> generated from the string data, or
   *         <code>null</code> if the string could not be safely converted
   */
  protected static URL filterURL (String urlString)
  {
    // MalformedURLException is the only exception caught here, so any other exception from the URL
    // constructor reaches the caller.
    try
    {
      // Null input, such as an unset property or variable, is passed through as null without
      // logging; only a string that fails to parse is logged.
      return urlString == null ? null : new URL(urlString);
    }
    catch (MalformedURLException ex)
    {
      // The failure is logged at debug level and turned into null, so a bad value is skipped
      // instead of stopping discovery.
      logger.debug("Encountered malformed URL [" + urlString + "]");
      return null;
    }
  }


  //*************************************************************************
  // DEFAULT DELEGATE
  //*************************************************************************


  /**
   * Returns the default
   * <code>EnvironmentDiscoveryInterface</code>. The system properties identified
   * herein are used (<tt>sas.env.definition.location</tt> and
   * <tt>env.definition.location</tt>), as well as the environment variable
   * <tt>SAS_ENV_DEFINITION_LOCATION</tt>, and the
   * <tt>sassw.config</tt> file in the SASHOME directory of the machine
   * where these lookups are run.
   * 
   * @return The default delegate for starting the discovery
   */
  public static EnvironmentDiscoveryInterface getDefaultDiscoveryDelegate ()
  {
    // The same shared instance is returned on every call; it holds no per-call state, because each
    // call fills the list it is given.
    return DEFAULT_DISCOVERY;
  }
}
