/*
 * Menu action that deletes the active project; it is enabled only while Main reports an active
 * project. On creation it registers for activation events. It then subscribes to each activated
 * project and re-checks its enabled state on every activation, deactivation and project event.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ProjectListener;
import com.ralnoro.analytics.eminer.events.ProjectEvent;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class ProjectDeleteAction extends AbstractAction
  implements ProjectActivationListener, ProjectListener
{
  private static final long serialVersionUID = 1L;
  private MiningProject m_lastProject;
  /**
   * constructor
   */
  public ProjectDeleteAction()
  {
    putValue(Action.NAME, RB.getString("menus.main.deleteThisProject.txt"));
    setEnabled(false);
    Main.addProjectActivationListener(this);
  }

  public void actionPerformed(ActionEvent ae)
  {
    // Set before execute, which takes no project argument.
    ProjectAction.project = Main.getActiveProject();
    ProjectAction.DELETE.execute();
  }

  public void projectActivated(MiningProject p)
  {    
    m_lastProject = p; 
    p.addProjectListener(this);
    refresh();    
  }

  public void projectDeactivated()
  {
    if (m_lastProject != null) m_lastProject.removeProjectListener(this);
    refresh();
    // Forced off after refresh, which would re-enable the action if Main still returned a project
    // at this point.
    setEnabled(false);    
  }

  public void projectEvent(ProjectEvent pe)
  {
    refresh();
  }

  private void refresh()
  {
    boolean b = Main.getActiveProject()!=null;
    setEnabled(b);
  }
}
