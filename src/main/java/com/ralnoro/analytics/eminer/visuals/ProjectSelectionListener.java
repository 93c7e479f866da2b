/*
 * Listener through which views receive ProjectSelectionEvent notifications when a selection
 * changes.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.util.EventListener;

public interface ProjectSelectionListener extends EventListener
{

  /**
   * @param sce
   */
  public void selectionChanged(ProjectSelectionEvent sce);
}
