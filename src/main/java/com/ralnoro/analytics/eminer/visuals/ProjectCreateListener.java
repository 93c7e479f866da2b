package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;

/**
 * Notified with a newly created project. This listener should not be
 * confused with the ProjectActivationListener.
 */
public interface ProjectCreateListener
{
  /**
   * @param p
   */
  public void projectCreated(MiningProject p);
}
