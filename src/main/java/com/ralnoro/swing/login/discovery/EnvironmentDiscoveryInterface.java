package com.ralnoro.swing.login.discovery;

import java.net.URL;
import java.util.List;

/**
 * This interface is used to locate SAS 9 environments. By appropriately
 * delegating searches to sources, we can call up a list of all the environment
 * URLs within the local client area (as defined by the implementation - local
 * files, properties, environment variables, etc.). This allows the
 * implementation of new sources without a great deal of effort.
 * 
 * <p>Refer to each implementation for details on acceptable input data sources.
 * 
 * @see com.ralnoro.swing.login.negotiate.EnvironmentNegotiatorInterface
 */
public interface EnvironmentDiscoveryInterface {


  //*************************************************************************
  // INTERFACE
  //*************************************************************************


  /**
   * Discovers any SAS 9 environment URLs and returns them as a
   * <code>List</code>. Each URL can then be examined and processed for
   * environment information.
   * 
   * @param list
   *          The list to append environment URLs into, or
   *          <code>null</code> to use a new <code>List</code> implementation
   * @return The expanded list of available environment URLs
   */
  List<URL> getEnvironmentURLs (List<URL> list);
}
