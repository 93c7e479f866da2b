/*
 * Finds a sassw.config file in a SAS home directory, taken from the sas.home system property or,
 * failing that, from the SASHOME environment variable. The inherited discovery then reads that
 * file as UTF-8 and adds the URL stored under SASENVIRONMENTSURL. When neither source is set,
 * getFile returns null and the caller's list comes back unchanged.
 */
package com.ralnoro.swing.login.discovery;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * This is an implementation of <code>EnvironmentDiscoveryInterface</code> that
 * detects the location of the SAS 9 environment definition manager by loading
 * the <tt>sassw.config</tt> file in the SASHOME directory.
 * 
 * @see com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface
 */
public final class SASSWConfigDiscovery extends PropertiesFileDiscovery {


  //*************************************************************************
  // LOGGER
  //*************************************************************************


  private static final Logger logger =
      Logger.getLogger(SASSWConfigDiscovery.class);


  //*************************************************************************
  // CONSTANTS
  //*************************************************************************


  private static final String SASHOME_ENV_KEY = "SASHOME";
  /**
   * Checked first. When it is set, the SASHOME environment variable is never read.
   */
  private static final String SASHOME_PROP_KEY = "sas.home";

  private static final String SASSW_FILENAME = "sassw.config";
  private static final String SASSW_ENCODING = "utf-8";
  private static final String PROPERTY_KEY = "SASENVIRONMENTSURL";


  //*************************************************************************
  // PUBLIC CONSTRUCTOR
  //*************************************************************************


  /**
   * Create a new <code>SASSWConfigDiscovery</code>
   */
  public SASSWConfigDiscovery ()
  {
    // The superclass matches this key exactly and case-sensitively against the trimmed text before
    // each line's first '='.
    super(PROPERTY_KEY);
  }


  //*************************************************************************
  // PROPERTIES
  //*************************************************************************


  /**
   * @see com.ralnoro.swing.login.discovery.PropertiesFileDiscovery#getFile()
   */
  @Override
  protected File getFile ()
  {
    String sashome = System.getProperty(SASHOME_PROP_KEY);
    if (sashome == null)
    {
      if (logger.isDebugEnabled())
      {
        logger.debug("Java system property " + SASHOME_PROP_KEY
            + " is not defined");
      }
      // System.getenv can throw SecurityException. Catching it leaves sashome null, so discovery
      // finds no file instead of failing.
      try
      {
        sashome = System.getenv(SASHOME_ENV_KEY);
        if (sashome == null)
        {
          if (logger.isDebugEnabled())
          {
            logger.debug("Environment variable " + SASHOME_ENV_KEY
                + " is not defined");
          }
        }
        else
        {
          logger
              .debug("Found SASHOME location in environment variable SASHOME");
        }
      }
      catch (SecurityException ex)
      {
        logger
            .debug("Unable to check environment variable SASHOME due to security restrictions");
      }
    }
    else if (logger.isDebugEnabled())
    {
      logger.debug("Found SASHOME location in Java system property "
          + SASHOME_PROP_KEY);
    }

    // The directory is joined with the file name. For example, sas.home "/opt/sas" gives
    // "/opt/sas/sassw.config". The superclass checks that the file exists and is readable.
    return sashome == null ? null : new File(sashome, SASSW_FILENAME);
  }

  /**
   * @see com.ralnoro.swing.login.discovery.PropertiesFileDiscovery#getFileEncoding()
   */
  @Override
  protected String getFileEncoding ()
  {
    // The superclass hands this name to InputStreamReader. If that throws, its catch-all logs the
    // error and no URL is added.
    return SASSW_ENCODING;
  }
}
