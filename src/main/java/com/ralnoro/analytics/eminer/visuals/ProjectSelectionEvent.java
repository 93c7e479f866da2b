/*
 * Event whose source is a ProjectsResultsSelection. getSelectedProjects copies the selection's
 * objects into a MiningProject array. It returns null when the selection returns null and throws
 * ClassCastException on any element that is not a project.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;

import java.util.EventObject;

public class ProjectSelectionEvent extends EventObject
{
  ProjectsResultsSelection selection;

  /**
   * @param selection
   */
  public ProjectSelectionEvent(ProjectsResultsSelection selection)
  {
    super(selection);
    this.selection = selection;
  }
  
  /**
   * @return
   */
  public MiningProject[] getSelectedProjects()
  {
    Object[] object = selection.getSelectedProjects();
    
    MiningProject[] projects = null;
    
    if (object != null)
    {
      projects = new MiningProject[object.length];
      
      for (int i = 0; i < object.length; i++) {
        projects[i] = (MiningProject)object[i];
      }
    }
    return projects;
  }
}
