/*
 * Provides a frame for browsing project folders and for opening, creating and deleting mining
 * projects and folders. A toolbar of actions and a location combo box sit above a ProjectSelector
 * tree rooted at the folder "/" of Main.em. Item events from the selector enable the actions that
 * fit the selected object and move the combo box to the selected folder. Choosing a combo entry
 * selects the matching tree path, and the updateUI flag stops programmatic combo changes from
 * feeding back into the tree. Each change to a folder is followed by refreshing that folder and
 * then the selector.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ProjectFolder;
import com.ralnoro.analytics.eminer.ResourceAlreadyExistsException;
import com.ralnoro.analytics.eminer.exception.AuthorizationException;
import com.ralnoro.analytics.eminer.exception.ResourceNotFoundException;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ProjectsWindow extends JFrame
{
	private ProjectSelector projectSelector;
	private MiningProject miningProject;

	private JToolBar        toolbar;
	private JPanel          topPanel;
	private JPanel          locationPanel;
	private JLabel          locationLabel;
	private JComboBox       locationComboBox;

	private Action    projectsAction;
	private Action    backAction;
	private Action    upOneLevelAction;
	private Action    newFolderAction;
	private Action    deleteObjectAction;
	private Action    newProjectAction;
	private Action    openProjectAction;
	private Action    refreshAction;

	private DefaultComboBoxModel boxModel;

	/**
	 * Guards selectFolder. It stays false until the end of the constructor and is briefly false
	 * while updateLocationComboBox sets the combo selection, so those combo events do not reselect
	 * the tree.
	 */
	private boolean updateUI = false;

	public ProjectsWindow() throws Exception
	{
                super(RB.getString("titles.projects.window.txt"));
		setSize(600, 500);

		setIconImage(new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("EnterpriseMinerApp.gif",16)).getImage());

		// The frame is hidden, not disposed, so the single instance from getInstance can be shown
		// again with its state intact.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		Container container = getContentPane();
		container.setLayout(new BorderLayout());

        projectsAction = new AbstractAction("Projects",
                        new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Projects.gif",16)))
        {
        	public void actionPerformed(ActionEvent ae)
			{
        		selectRoot();
        	}
        };
        backAction = new AbstractAction("Back",
                        new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("ArrowBlueLeft.gif",16)))
        {
        	public void actionPerformed(ActionEvent ae)
			{
        		back();
        	}
        };
        upOneLevelAction = new AbstractAction("Up One Level",
                        new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("UpOneLevel.gif",16)))
        {
        	public void actionPerformed(ActionEvent ae)
			{
        		upOneLevel();
        	}
        };
        deleteObjectAction = new AbstractAction("Delete",
                        new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Delete1.gif",16)))
        {
        	public void actionPerformed(ActionEvent ae)
			{
        		deleteObject();
        	}
        };
        openProjectAction = new AbstractAction("Open",
                        new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("OpenProject.gif",16)))
        {
        	public void actionPerformed(ActionEvent ae)
			{
        		onOK();
        	}
        };
        refreshAction = new AbstractAction("Refresh",
                        new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Refresh1.gif",16)))
        {
        	public void actionPerformed(ActionEvent ae)
			{
        		// The selector is repopulated first, so the root selected afterwards belongs to
        		// the fresh tree.
        		projectSelector.repopulate();
				selectRoot();
        	}
        };
        newProjectAction = new AbstractAction("New",
                        new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("NewProject.gif",16)))
        {
        	public void actionPerformed(ActionEvent ae)
			{
        		newProject();
        	}
        };
        newFolderAction = new AbstractAction("New Folder",
                        new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("NewFolder1.gif",16)))
        {
        	public void actionPerformed(ActionEvent ae)
			{
        		newFolder();
        	}
        };
		

        JButton projectsButton = new JButton(projectsAction);
		JButton newProjectButton = new JButton(newProjectAction);
        JButton openProjectButton = new JButton(openProjectAction);
        JButton backButton = new JButton(backAction);
        JButton upOneLevelButton = new JButton(upOneLevelAction);
        JButton newFolderButton = new JButton(newFolderAction);
        JButton deleteObjectButton = new JButton(deleteObjectAction);
        JButton refreshButton = new JButton(refreshAction);

        



        this.toolbar = new JToolBar();
        toolbar.setPreferredSize(new Dimension(10, 30));
        toolbar.setFloatable(false);
        toolbar.add(projectsButton);
		toolbar.add(newProjectButton);
        toolbar.add(openProjectButton);
        toolbar.addSeparator();
        toolbar.add(backButton);
        toolbar.add(upOneLevelButton);
        toolbar.addSeparator();
        toolbar.add(newFolderButton);
        toolbar.add(deleteObjectButton);
        toolbar.add(refreshButton);

        locationLabel = new JLabel("Location:");

        locationComboBox = new JComboBox();
        locationComboBox.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent ae)
			{
        		selectFolder();
        	}
        });

        locationPanel = new JPanel();
        locationPanel.setLayout(new BorderLayout());
        locationPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        locationPanel.add(locationLabel, BorderLayout.WEST);
        locationPanel.add(locationComboBox, BorderLayout.CENTER);

        topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.add(toolbar, BorderLayout.NORTH);
        topPanel.add(locationPanel, BorderLayout.CENTER);

        getContentPane().add(topPanel, BorderLayout.NORTH);

        // The tree and the location combo box are both built from this root folder.
        ProjectFolder root= (Main.em.getProjectFolder("/"));
        projectSelector = ProjectSelector.createProjectSelector(root);
        getContentPane().add(projectSelector, BorderLayout.CENTER);

        TreeModel model = projectSelector.getTree().getModel();
        // This local shadows the field, but createLocationComboBoxModel also stores the same model
        // in the field, so updateLocationComboBox searches the model that the combo box shows.
        DefaultComboBoxModel boxModel = createLocationComboBoxModel(model);
        locationComboBox.setModel(boxModel);

        projectSelector.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent ae)
			{
        		// Only action events whose ID is 2 open the selected project; the selector's other
        		// action events are ignored here.
        		if (ae.getID() == 2)
				{
        			onOK();
        		}
        	}
        });

        projectSelector.addItemListener(new ItemListener()
        {
        	// Six actions are disabled first and re-enabled by type. A project enables all six.
        	// The root folder leaves all six disabled and only moves the combo box. Any other
        	// folder enables New, Back, Up One Level and New Folder, and enables Delete only when
        	// the folder has a parent, while Open stays disabled. Projects and Refresh are never
        	// touched, so they always stay enabled.
        	public void itemStateChanged(ItemEvent ie)
			{
        		newProjectAction.setEnabled(false);
        		openProjectAction.setEnabled(false);
        		backAction.setEnabled(false);
        		upOneLevelAction.setEnabled(false);
        		newFolderAction.setEnabled(false);
        		deleteObjectAction.setEnabled(false);
        		Object o = projectSelector.getSelectedObject();
        		if (o == null) return;
        		if (o instanceof MiningProject)
				{
        			newProjectAction.setEnabled(true);
        			openProjectAction.setEnabled(true);
        			backAction.setEnabled(true);
        			upOneLevelAction.setEnabled(true);
            newFolderAction.setEnabled(true);
            deleteObjectAction.setEnabled(true);
          }
				else if (o instanceof ProjectFolder)
				{
        			ProjectFolder folder = (ProjectFolder) o;

        				// The root is recognised by identity with the tree model's root object,
        				// not by name or path.
        				if (projectSelector.getTree().getModel().getRoot() == o)
        				{
        					updateLocationComboBox(com.ralnoro.analytics.eminer.visuals.RB.getString("labels.projects.txt")); //$NON-NLS-1
						}
        				else
						{
        						updateLocationComboBox(folder.getName());
        						newProjectAction.setEnabled(true);
        						backAction.setEnabled(true);
        						upOneLevelAction.setEnabled(true);
        						newFolderAction.setEnabled(true);
        						deleteObjectAction.setEnabled((folder.getParent() != null));
        				}
        		}
        	}
        });

		VisualUtilities.center(this);
		// Set last so that combo events raised while the window is being built do not drive tree
		// selection.
		updateUI = true;
	}

	private void selectRoot() {
		// Selects the first visible row of the tree, which is where the root node appears when it
		// is shown.
		projectSelector.getTree().setSelectionPath(projectSelector.getTree().getPathForRow(0));
	}

	private void back() {
		projectSelector.goBack();
	}

	private void upOneLevel() {
		TreePath path = projectSelector.getTree().getSelectionPath();
        // Moves to the parent of the current selection path. For the root path the parent is null,
        // which is passed on to goTo unchanged.
        projectSelector.goTo(path.getParentPath());
	}

	

	private DefaultComboBoxModel createLocationComboBoxModel(TreeModel model)
	{
        // The first entry is the root, shown with the localized projects label and keyed by the
        // root path. It is followed by one entry per direct subfolder in getSubFolders order, so
        // deeper folders never appear. If the root or its subfolders cannot be read, the stack
        // trace is printed and the entries added so far are kept.
        boxModel = new DefaultComboBoxModel();
		ProjectFolder root = (ProjectFolder) model.getRoot();
		try
		{
			NameValue nv = new NameValue(com.ralnoro.analytics.eminer.visuals.RB.getString("labels.projects.txt"), //$NON-NLS-1
							root.getPath());
	        boxModel.addElement(nv);
			ProjectFolder[] children = root.getSubFolders();
        	for (int i = 0; i < children.length; i++)
			{
				ProjectFolder child = children[i];
				nv = new NameValue(child.getName(), child.getPath());
				boxModel.addElement(nv);
        	}
		}
		catch (java.rmi.RemoteException e)
		{
			e.printStackTrace();
		}
		catch (com.ralnoro.analytics.eminer.exception.PlatformException e)
		{
			e.printStackTrace();
		}
		catch (com.ralnoro.analytics.eminer.exception.ApplicationException e)
		{
			e.printStackTrace();
		}

        return boxModel;
    }

    private void updateLocationComboBox(String name)
	{
    	// Searches by display name and keeps the first match. If two entries share a name, the
    	// earlier one is selected. If nothing matches, the combo selection is left as it is.
    	NameValue nv = null;
    	for (int i = 0; i < boxModel.getSize(); i++)
		{
    		nv = (NameValue) boxModel.getElementAt(i);
    		if (nv.name.equals(name)) break;
    		nv = null;
    	}
    	if (nv != null)
		{
    		// setSelectedItem fires the combo's action listener. With the flag false, that call to
    		// selectFolder does nothing, so the tree selection that caused this update is not
    		// replaced.
    		updateUI = false;
    		locationComboBox.setSelectedItem(nv);
    		updateUI = true;
    	}
    }

    private void selectFolder()
	{
        if (updateUI)
		{
        	NameValue folder = (NameValue) locationComboBox.getSelectedItem();
        	// This builds the path from the tree's own nodes: the root, followed by the direct
        	// subfolder whose path equals the folder key. The root entry selects the root alone.
        	TreeModel model = projectSelector.getTree().getModel();
        	Object root = model.getRoot();
            TreePath path = new TreePath(root);
        	// Only direct children of the root are compared, matching the entries built by
        	// createLocationComboBoxModel. A key that matches no child leaves the path as the root
        	// alone.
        	for (int i = 0; i < model.getChildCount(root); i++)
			{
        		Object child = model.getChild(root, i);
        		if (child instanceof ProjectFolder && folder.key.equals(((ProjectFolder) child).getPath()))
				{
        			path = path.pathByAddingChild(child);
        			break;
        		}
        	}
            System.out.println(path);
            projectSelector.getTree().setSelectionPath(path);
    	}
    }
	
	/**
	 * Only a selected MiningProject is opened. Folders and an empty selection are ignored.
	 */
	private void onOK() {
        Object o = projectSelector.getSelectedObject();
        if (o == null) return;

        if (!(o instanceof MiningProject)) return;

        MiningProject p = (MiningProject)o;
        // The project is handed to the action through a static field, so the field must be set
        // before OPEN executes.
        ProjectAction.project = p;
        ProjectAction.OPEN.execute();
        this.setVisible(false);
    }

	public MiningProject getProject() {
		return this.miningProject;
	}
	
	/**
	 * The target folder comes from the selection. For a project it is the project's folder, and
	 * the context is that folder's getContext(). For a folder it is the folder itself, and the
	 * context is its path.
	 */
	private void newProject() {
		Object o = projectSelector.getSelectedObject();
		
		if(o==null) return;
		
		String context = null;
		ProjectFolder folder = null;
		if(o instanceof MiningProject) {
			folder = ((MiningProject)o).getFolder();
			if(folder==null) {
				System.out.println("----> FOLDER is null ");
				return;
			}
			context = folder.getContext();
		}
		else if(o instanceof ProjectFolder) {
			folder = (ProjectFolder) o;
			context = folder.getPath();
		}

		// The wait cursor covers only the construction of the dialog. It is reset before the
		// dialog is shown.
		Main.window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));		

		Map properties = new HashMap();
		if(context!=null) {
			// The "Context" entry is added only when a context was found, so the dialog may
			// receive an empty map.
			properties.put("Context", context);
		}
		NewProjectDialog dlg = new NewProjectDialog(this, properties);

		Main.window.setCursor(Cursor.getDefaultCursor());
		
		// show up window
		dlg.setVisible(true);

		// Any status other than -1 refreshes the folder first and then the selector, so the tree
		// is rebuilt from the updated folder contents.
		if(dlg.getStatus()!=-1) {
			folder.refresh();
			projectSelector.refresh();
		}
	}

	/**
	 * Create subfolder in current selected folder
	 */
	private void newFolder() {
		
		Object o = projectSelector.getSelectedObject();

		if(o==null) return;
		
		String context = null;
		ProjectFolder folder = null;
		if(o instanceof MiningProject) {
			folder = ((MiningProject)o).getFolder();
			if(folder==null) {
				System.out.println("----> FOLDER is null ");
				return;
			}
		}
		else if(o instanceof ProjectFolder) {
			folder = (ProjectFolder) o;
		}
	
		ProjectFolder[] subfolders = null;
		try { subfolders = folder.getSubFolders(); }
		catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
		
		String name = "";
		// Keeps prompting until a non-blank name is entered that is not already a subfolder name,
		// and cancelling returns without creating anything. The duplicate check uses exact,
		// case-sensitive equals on the untrimmed input. For example, with an existing "Data", the
		// input "Data" is rejected, but " Data" passes and is created with its leading space.
		while(name.trim().equals("")) {
			name = JOptionPane.showInputDialog(this, "New folder name");
			if(name==null) return;
			
			if(name.trim().equals("")) {
				ExceptionHandler.handle(RB.getString("folder.name.cannotbeblank.txt"), this);
			}
			for(int i=0; i<subfolders.length; i++) {
				if(subfolders[i].getName().equals(name)) {
					ExceptionHandler.handle(RB.getString("folder.already.exists.txt"), this);
					name = "";
					break;
				}
			}
		}
		
		try {
			// Creation is followed by refreshing the folder and then the selector. The catches
			// below turn not-found, authorization and already-exists failures into localized
			// messages, and pass anything else to the general handler.
			folder.createSubfolder(name);
			
			//refresh folder
			folder.refresh();
			projectSelector.refresh();
			
		}
		catch(ResourceNotFoundException e) {
			ExceptionHandler.handle(RB.getString("folder.not.found.txt"), this);
		} 
		catch(AuthorizationException e) {
			ExceptionHandler.handle(RB.getString("notAuthorizedToCreateFolder.txt"), this);
		}
		catch(ResourceAlreadyExistsException e) {
			ExceptionHandler.handle(RB.getString("folder.already.exists.txt"), this);
		}
		catch (Throwable t) {
			ExceptionHandler.handle(t, this);
		}
	}

	/**
	 * Deletes the selected Project or Folder 
	 */
	private void deleteObject() {
		// The selection decides the path. A project is deleted or deregistered through
		// ProjectAction, a folder is deleted directly, and any other selection, including null,
		// does nothing.
		Object o = projectSelector.getSelectedObject();

		if(o instanceof MiningProject) {
			MiningProject project = (MiningProject) o;
			// The folder is read before the action runs, so it is still available for the refresh
			// after the project is gone.
			ProjectFolder folder = ((MiningProject)o).getFolder();
			
			//delete project
			ProjectAction.project = project;
			// Both static fields must be set before DELETE_OR_DEREGISTER executes.
			ProjectAction.owner = this;
			ProjectAction.DELETE_OR_DEREGISTER.execute();
				
			//refresh folder
			try {
				// The views are refreshed only when the project reports itself deleted. A
				// deregistered or cancelled project leaves the tree as it was.
				if(project.isDeleted()) { //Project deleted
					if(folder!=null) folder.refresh();
					projectSelector.refresh();
				}
			} 
			catch(Throwable t) {
				ExceptionHandler.handle(t, this);
			}
		}
		else if(o instanceof ProjectFolder) {
			ProjectFolder folder = (ProjectFolder) o;
			ProjectFolder parent = folder.getParent();
			
			if(parent==null) return; //can't delete root folder
			
			try {
				folder.delete();
				
				//refresh folder
				parent.refresh();
				projectSelector.refresh();
			}
			catch(ResourceNotFoundException e) {
				ExceptionHandler.handle(RB.getString("folder.not.found.txt"), this);
			}
			catch(Throwable t) {
				ExceptionHandler.handle(t, this);
			}
		}
	}

	
	// --------------------------------------------Class NameValue
	static class NameValue {
		/**
		 * Display text of a location entry, also returned by toString for the combo box.
		 */
		public String name;
		/**
		 * Folder path of the entry, compared with the tree children's getPath in selectFolder.
		 */
		public String key;
		
		public NameValue(String n, String k) {
			name = n;
			key = k;
		}
		
		public String toString() {
			return name;
		}
	}
	
		private static ProjectsWindow instance;
	
	/**
	 * Creates the window on the first call and returns the same one afterwards. If the constructor
	 * throws, instance stays null and the next call tries again.
	 */
	public static final ProjectsWindow getInstance() throws Exception {
		if(instance==null)
			instance = new ProjectsWindow();
		return instance;
	}
	
}
