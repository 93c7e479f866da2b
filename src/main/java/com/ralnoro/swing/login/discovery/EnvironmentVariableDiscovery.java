package com.ralnoro.swing.login.discovery;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is an implementation of <code>EnvironmentDiscoveryInterface</code> that
 * detects the location of the SAS 9 environment definition manager by checking
 * environment variables. Multiple environment variables may be searched for the
 * appropriate setting by providing multiple environment variable keys at
 * instance creation.
 * 
 * @see com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface
 */
public class EnvironmentVariableDiscovery implements
    EnvironmentDiscoveryInterface {


  //*************************************************************************
  // LOGGER
  //*************************************************************************


  private static final Logger logger =
      Logger.getLogger(EnvironmentVariableDiscovery.class);


  //*************************************************************************
  // INSTANCE VARIABLES
  //*************************************************************************


  private String[] keys;


  //*************************************************************************
  // PUBLIC CONSTRUCTOR
  //*************************************************************************


  /**
   * Create a new <code>EnvironmentVariableDiscovery</code> with the array of
   * keys, in the order provided, to search for the manager URL
   * 
   * @param keys
   *          The keys to check, in order
   */
  public EnvironmentVariableDiscovery (String[] keys)
  {
    // A null key array makes every lookup fail with a NullPointerException.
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

    // Every key is checked even after one matches, so several variables can each add a URL, in key
    // order.
    for (String k : keys)
    {
      logger.debug("Checking environment variable [" + k + "]");
      // System.getenv returns null for an unset variable, which filterURL passes through as null,
      // so that key is skipped.
      URL url = DiscoveryUtil.filterURL(System.getenv(k));
      if (url != null)
      {
        logger.debug("  found URL [" + url + "]");
        list.add(url);
      }
    }

    return list;
  }
}
