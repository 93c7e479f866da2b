package com.ralnoro.analytics.eminer.visuals;

/**
 *Anyone with a run action must implement this to do work
 *before runaction is executed; for example parameters
 */
public interface PreRunActionListener
{
  /**
   * Called before the run action executes.
   */
  void doPreRunAction();
  
}
