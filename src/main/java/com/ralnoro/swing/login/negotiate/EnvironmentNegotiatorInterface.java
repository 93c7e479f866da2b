package com.ralnoro.swing.login.negotiate;

import com.ralnoro.svcs.environment.Environment;

import java.net.URL;
import java.util.List;

/**
 * This interface is used to negotiate within a SAS 9 environment manager for
 * individual SAS 9 environment definitions. After an initial URL is provided by
 * the <code>EnvironmentDiscoveryInterface</code>, this interface will parse the
 * data and return a result.
 * 
 * <p>Negotiators add the environments to the <tt>List</tt> object passed in
 * and return that same list to the caller. If a null list object is provided
 * in the <tt>list</tt> argument, then creation of a new <tt>List</tt> object
 * is assumed.
 * 
 * @see com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface
 */
public interface EnvironmentNegotiatorInterface {


  //*************************************************************************
  // PROPERTIES
  //*************************************************************************


  /**
   * Locate the environment definitions in an environment manager at a
   * particular location and add the environments to the list.
   * 
   * @param url
   *          The <tt>URL</tt> to use when identifying the environments
   * @param list
   *          The list into which the environments should be added, or
   *          <tt>null</tt> to use an implementation-specific list
   * @return The results from running this manager query
   */
  List<Environment> getEnvironments (URL url, List<Environment> list);
}
