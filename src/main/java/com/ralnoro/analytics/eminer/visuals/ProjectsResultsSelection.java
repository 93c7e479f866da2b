/*
 * Shows a list of mining projects and, beneath it, a grid of labels with the name, path and
 * workspace name of the first selected project. The constructor stores the array and passes it to
 * init, which builds the layout, registers this panel as the list's selection listener and then
 * selects index 0. That selection runs valueChanged. It copies the selected values into
 * selectedProject, reloads the three property strings from the first of them, writes them into the
 * labels and notifies every registered ProjectSelectionListener.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;

import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * this class holds the available mining projects and shows the properties of the selected one
 */
public class ProjectsResultsSelection extends javax.swing.JPanel implements javax.swing.event.ListSelectionListener
{
  /**
   * Registered ProjectSelectionListener objects, notified in the order they were added.
   */
  private java.util.Vector m_listeners = new java.util.Vector();

        private javax.swing.JLabel name;

        private javax.swing.JLabel path;

        private javax.swing.JLabel server;

        private javax.swing.JList projList;

        private String projectName;

        private String projectPath;

        private String projectServer;

  private MiningProject projects[];
                /**
                 * Holds the projects selected at the last selection event. It stays null until the
                 * list fires one, so with an empty project array getSelectedProjects returns null.
                 */
                private MiningProject selectedProject[];
                private java.util.Map queryPairs = new java.util.HashMap();
                String queryString;

  public ProjectsResultsSelection(MiningProject[] projects)
  {
    this.projects = projects;
    init(projects);
  }

  public void addProjectSelectionListener(com.ralnoro.analytics.eminer.visuals.ProjectSelectionListener pl)
  {
    // A listener that is already registered is not added again, so it is notified once per event.
    if (!(m_listeners.contains(pl)))m_listeners.addElement(pl);
  }

  private void fireProjectSelectionEvent(ProjectSelectionEvent prevt)
  {
    java.util.Iterator it = m_listeners.iterator();
    while (it.hasNext())
    {
      ((com.ralnoro.analytics.eminer.visuals.ProjectSelectionListener)it.next()).selectionChanged(prevt);
    }
  }

	/**
	 * Any exception from the getters is swallowed. Fields assigned before the failing call keep
	 * their new values and the rest keep the previous project's. For example, a failure in
	 * getProjectPath leaves name and path updated but server unchanged.
	 */
	private void getProjectProperties(MiningProject project)
	{
		try
		{
                projectName=project.getName();
                projectPath=project.getPath();
		projectServer=project.getProjectPath().getWorkspaceName();
		}
		catch (Exception e)
		{
		}
	}

        public MiningProject[] getSelectedProjects()
				{
                        return selectedProject;
                }

  private void init(MiningProject[] projects)
  {
    this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
    this.setBorder(new TitledBorder(new EtchedBorder(),RB.getString("modelquery.project.txt")));

    // A null array is replaced by an empty one so the JList and the length check below work. The
    // projects field itself still holds null.
    if (projects == null)
    {
      projects = new MiningProject[0];
    }
	  this.projList=new JList(projects);
	 // The labels are created before any project is read, so their text is filled in later by
	 // valueChanged when setSelectedIndex(0) fires.
	 this.name= new JLabel(projectName);
	this.path=new JLabel(projectPath);
		this.server=new JLabel(projectServer);
		if (projects.length > 0)
		{
			getProjectProperties(projects[0]);
		}
		 // The listener must be added before setSelectedIndex(0). Otherwise that first selection
		 // would not fill the labels or selectedProject.
		 projList.addListSelectionListener(this);
	projList.setSelectedIndex(0);
  	GriddedPanel p1 = new GriddedPanel();
		p1.setBorder(new EmptyBorder(new Insets(5,5,5,5)));

		javax.swing.border.EmptyBorder b = new javax.swing.border.EmptyBorder(new Insets(0,0,0,5));
		javax.swing.border.EmptyBorder c = new javax.swing.border.EmptyBorder(new Insets(0,20,0,10));

		javax.swing.JLabel t = new javax.swing.JLabel(RB.getString("modelquery.project.txt"));
		t.setBorder(b);
		// The scroll pane wraps the project list and is shown above the property grid p1.
		javax.swing.JScrollPane ps = new JScrollPane();
		ps.getViewport().add(projList);
		this.add(ps);

		t = new javax.swing.JLabel(RB.getString("modelquery.projectname.txt"));
		p1.addComponent(t,1,1);
		p1.addFilledComponent(name,1,2,1,1,GriddedPanel.HORIZONTAL);

		t = new javax.swing.JLabel(RB.getString("modelquery.projectpath.txt"));
		p1.addComponent(t,2,1);
		p1.addFilledComponent(path,2,2,1,1,GriddedPanel.HORIZONTAL);

		t = new javax.swing.JLabel(RB.getString("modelquery.projectserver.txt"));
		p1.addComponent(t,3,1);
		p1.addFilledComponent(server,3,2,1,1,GriddedPanel.HORIZONTAL);

		p1.addComponent(new JLabel(""),4,1);
		p1.addFilledComponent(new JLabel(""),4,2,1,1,GriddedPanel.BOTH);

		this.add(p1);
	}

  public void removeProjectSelectionListener(com.ralnoro.analytics.eminer.visuals.ProjectSelectionListener pl)
  {
    m_listeners.removeElement(pl);
  }

 	public void valueChanged(javax.swing.event.ListSelectionEvent sle)
	{
		ProjectSelectionEvent prevt = new ProjectSelectionEvent(this);

		Object temp[]=projList.getSelectedValues();
		if(temp != null)
		{
                        // The array is rebuilt on every selection event, including the
                        // intermediate ones fired while the user is still dragging.
                        selectedProject = new MiningProject[temp.length];
			for(int i=0;i<temp.length;i++)
			{
                                selectedProject[i]=(MiningProject)temp[i];
			}
		}

		// If the selection is cleared, the array is empty and the labels keep their last values.
		if (selectedProject != null && selectedProject.length > 0)
		{
			getProjectProperties(selectedProject[0]);
		}
                name.setText(projectName);
                path.setText(projectPath);
		server.setText(projectServer);

		// Listeners are notified last. A call to getSelectedProjects from selectionChanged
		// therefore already sees the new array, and the labels already show the new values.
		fireProjectSelectionEvent(prevt);
	}
}
