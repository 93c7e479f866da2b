package com.ralnoro.swing.login.discovery;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is an implementation of <code>EnvironmentDiscoveryInterface</code> that
 * detects the location of the SAS 9 environment definition manager by checking
 * system properties
 * {@link java.lang.System#getProperty(java.lang.String) System.getProperty(key)}.
 * This implementation allows multiple system property keys to be checked in
 * series; every key with a valid URL value contributes to the result. The
 * order is the order provided to the constructor.
 * 
 * @see com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface
 */
public class SystemPropertyDiscovery implements EnvironmentDiscoveryInterface {


  //*************************************************************************
  // PRIVATE LOGGER
  //*************************************************************************


  private static final Logger logger =
      Logger.getLogger(SystemPropertyDiscovery.class);


  //*************************************************************************
  // INSTANCE VARIABLES
  //*************************************************************************


  private String[] keys;


  //*************************************************************************
  // PUBLIC CONSTRUCTOR
  //*************************************************************************


  /**
   * Create a new <code>SystemPropertyDiscovery</code> with the specified
   * system property keys in the provided order
   * 
   * @param keys
   *          A list of keys to parse
   */
  public SystemPropertyDiscovery (String[] keys)
  {
    // The array is kept as given; a null array makes every lookup fail with a
    // NullPointerException.
    this.keys = keys;
  }


  //*************************************************************************
  // PUBLIC METHODS
  //*************************************************************************


  /**
   * @see com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface#getEnvironmentURLs(java.util.List)
   */
  public List<URL> getEnvironmentURLs (List<URL> list)
  {
    if (list == null)
    {
      list = new ArrayList<URL>();
    }

    // Every key is checked, so each property holding a valid URL adds one entry, in key order.
    for (String k : keys)
    {
      logger.debug("Checking system property [" + k + "]");
      // Unset properties give null, which filterURL passes through, so that key is skipped.
      URL url = DiscoveryUtil.filterURL(System.getProperty(k));
      if (url != null)
      {
        logger.debug("  found URL [" + url + "]");
        list.add(url);
      }
    }

    return list;
  }
}
