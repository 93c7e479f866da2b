package com.ralnoro.swing.login.discovery;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * This is an implementation of <code>EnvironmentDiscoveryInterface</code> that
 * combines the results of multiple other implementations. It checks each choice
 * and pools all results together. This can be used to combine multiple
 * discovery mechanisms.
 *
 * <p>The delegates are passed to the constructor during initialization and
 * cannot be changed after creation. Upon changing the list of delegates, a new
 * <code>CombinationDiscovery</code> object should be created.
 *
 * <p>If more than one delegate is specified to this implementation, the order
 * in which delegates are provided to the constructor will be the order they
 * are used during processing. In this sense, order matters.
 *
 * <p>Note that this delegate may be used for more than two delegates. It simply
 * applies each delegate in series.
 * 
 * @see com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface
 */
public class CombinationDiscovery implements EnvironmentDiscoveryInterface {


  //*************************************************************************
  // INSTANCE VARIABLES
  //*************************************************************************


  private EnvironmentDiscoveryInterface[] delegates;


  //*************************************************************************
  // PUBLIC CONSTRUCTOR
  //*************************************************************************


  /**
   * Create a new <code>CombinationDiscovery</code> that applies the specified
   * series of delegates in increasing order
   * 
   * @param delegates
   *            The series of delegates
   */
  public CombinationDiscovery (EnvironmentDiscoveryInterface... delegates)
  {
    // The array is kept as given, not copied, so a caller that still holds it can change the
    // delegates afterwards; a null array makes every lookup fail with a NullPointerException.
    this.delegates = delegates;
  }


  //*************************************************************************
  // PUBLIC METHODS
  //*************************************************************************


  /**
   * @see com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface#getEnvironmentURLs(java.util.List)
   */
  public List<URL> getEnvironmentURLs (List<URL> list)
  {
    // A null list is replaced once here, so every delegate appends into the same list instead of
    // each making its own.
    if (list == null)
    {
      list = new ArrayList<URL>();
    }

    for (EnvironmentDiscoveryInterface delegate : delegates)
    {
      // The return value is ignored, so this relies on each delegate appending into the list it is
      // given; a delegate that returned a new list would have its results lost.
      delegate.getEnvironmentURLs(list);
    }

    // Results keep delegate order, and a URL found by two delegates appears twice.
    return list;
  }
}
