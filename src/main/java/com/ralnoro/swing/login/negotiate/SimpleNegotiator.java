package com.ralnoro.swing.login.negotiate;

import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.environment.EnvironmentManager;
import com.ralnoro.svcs.environment.xml.XmlEnvironmentManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a very simple implementation of
 * <code>EnvironmentNegotiatorInterface</code> that simply looks up
 * environments and adds them to the list. The <tt>URL</tt> argument of
 * {@link #getEnvironments(URL, List) getEnvironments()} is passed through
 * unmodified to a
 * {@link com.ralnoro.svcs.environment.xml.XmlEnvironmentManager
 * XmlEnvironmentManager}. The
 * <tt>XmlEnvironmentManager#getEnvironments()</tt> data is then added to the
 * list.
 * 
 * <p><b>Note:</b> The {@link #getEnvironments(URL, List) getEnvironments()}
 * method only adds to the <tt>List</tt> argument.
 */
public class SimpleNegotiator implements EnvironmentNegotiatorInterface {


  //*************************************************************************
  // PROPERTIES
  //*************************************************************************


  /**
   * @see com.ralnoro.swing.login.negotiate.EnvironmentNegotiatorInterface#getEnvironments(java.net.URL,
   *      java.util.List)
   */
  public List<Environment> getEnvironments (URL url, List<Environment> list)
  {
    // The caller's list is appended to and returned; existing entries are kept.
    if (list == null)
    {
      list = new ArrayList<Environment>();
    }

    // A null url throws a NullPointerException here, before anything has been added.
    EnvironmentManager mgr = new XmlEnvironmentManager(url.toString());
    // Every environment from the manager is added without any checks, in the map's value order.
    list.addAll(mgr.getEnvironments().values());

    return list;
  }
}
