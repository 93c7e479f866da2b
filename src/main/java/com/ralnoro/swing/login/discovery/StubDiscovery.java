package com.ralnoro.swing.login.discovery;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * This is an implementation of <code>EnvironmentDiscoveryInterface</code> that
 * simply returns one known and invariable answer to every query. The answer
 * is provided at creation of the object instance.
 * 
 * <p>Note that the goal of this class is to allow known delegates to be in
 * place of actual discovery delegates in cases where only one simple value is
 * needed. It is also useful if combined with another delegate to provide a
 * default value.
 * 
 * @see com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface
 */
public class StubDiscovery implements EnvironmentDiscoveryInterface {


  //*************************************************************************
  // INSTANCE VARIABLES
  //*************************************************************************


  private URL url;


  //*************************************************************************
  // PUBLIC CONSTRUCTOR
  //*************************************************************************


  /**
   * Create a new <code>StubDiscovery</code> that will always return the
   * specified URL
   * 
   * @param url
   *            The URL to return
   */
  public StubDiscovery (URL url)
  {
    // A null URL is kept as given and would be added to the list as a null entry.
    this.url = url;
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

    // The same URL is added on every call, so calling twice with one list adds it twice.
    list.add(url);

    return list;
  }
}
