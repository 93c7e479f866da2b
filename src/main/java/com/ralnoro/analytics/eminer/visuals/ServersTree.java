/*
 * Shows every mining project found under the root project folder and its subfolders as
 * single-selection rows beneath one root node, and reports selection changes to registered
 * ItemListeners as ItemEvents. The constructor builds the model and a selection listener, then
 * calls update. update fetches the projects through ProcessRunner, sorts them, rebuilds the root's
 * children and reloads the model. Each selection that adds a path fires a DESELECTED event for the
 * previous lead node and then a SELECTED event for the new one, and each event carries the node's
 * user object. getSelectedObjects returns the same user object when asked.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ProjectFolder;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ServersTree extends JTree implements ItemSelectable {

	/**
	 * Registered ItemListeners: addItemListener keeps out duplicates, and fireItemEvent copies the
	 * list before dispatch.
	 */
	private Vector m_itemListeners = new Vector();

	private ImageIcon m_projectIcon = new ImageIcon(
		com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("EMProject.gif", 16));

	/**
	 * Holds the projects from the last fetch; it starts as an empty array rather than null, so the
	 * sort and the loop in update have an array to work on before any fetch assigns one.
	 */
	private MiningProject [] m_projects = new MiningProject [] { };
	private DefaultMutableTreeNode m_root;
	private ImageIcon m_serverIcon = new ImageIcon(
		com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Computer.gif", 16));

	private DefaultTreeModel m_treeModel;
	/**
	 * Text the cell renderer shows on the root row.
	 */
	private final String strRoot = RB.getString("labels.tree.servers.txt");

	public ServersTree() {

		// Make the tree root invisible
		m_root = new DefaultMutableTreeNode();
		// The root carries no user object and is hidden only until update, which the constructor
		// calls at its end and which makes the root row visible.
		setRootVisible(false);

		getSelectionModel().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
		putClientProperty ("JTree.lineStyle", "Angled");
		setCellRenderer (new ServerTreeCellRenderer());

		// The model wraps m_root, so update can edit the root's children directly and then call
		// reload to refresh the view.
		m_treeModel = new DefaultTreeModel (m_root);
		setModel(m_treeModel);

		TreeSelectionModel selmodel = getSelectionModel();
		selmodel.addTreeSelectionListener (new TreeSelectionListener() {
			public void valueChanged (TreeSelectionEvent tse) {
				Object object = null;

				// Only changes that add a path are reported; clearing the selection fires no
				// event.
				if (!tse.isAddedPath()) {
					return;
				}

				// The previous lead path, if any, gets a DESELECTED event before the new path gets
				// SELECTED, so listeners always see that order.
				TreePath oldpath = tse.getOldLeadSelectionPath();

				if (oldpath != null) {
					DefaultMutableTreeNode node =
						(DefaultMutableTreeNode) oldpath.getLastPathComponent();

					if (node != null) {
						object = node.getUserObject();
					}

					ServersTree.this.fireItemEvent (
						ItemEvent.ITEM_FIRST,
						object,
						ItemEvent.DESELECTED);
				}

				TreePath newpath = tse.getPath();

				if (newpath != null) {
					DefaultMutableTreeNode node =
						(DefaultMutableTreeNode) newpath.getLastPathComponent();

					if (node != null) {
						object = node.getUserObject();
					}

					ServersTree.this.fireItemEvent (
						ItemEvent.ITEM_FIRST,
						object,
						ItemEvent.SELECTED);
				}
			}
		});

		update();
	}

	/**
	 * A listener already present is ignored, so each listener receives one event per change.
	 */
	public void addItemListener (ItemListener l) {
		if (!m_itemListeners.contains (l))
			m_itemListeners.add (l);
	}

	private void fireItemEvent (int id, Object item, int StateChange) {

		int count;
		ItemListener[] listeners;

		// Copying under a lock lets listeners add or remove listeners while being notified without
		// disturbing this loop; such changes take effect from the next event.
		synchronized (this) {
			count = m_itemListeners.size();
			listeners = new ItemListener [count];
			m_itemListeners.copyInto (listeners);
		}

		// A single event object, whose source is this tree, is passed to every listener.
		ItemEvent ie = new ItemEvent (this, id, item, StateChange);

		for (int i = 0; i < count; i++) {
			listeners [i].itemStateChanged (ie);
		}
	}
	
	public TreePath getNextMatch(String prefix, int startingRow, Position.Bias bias) {
		// Any failure during the type-ahead search is treated as "no match".
		try {
			 return super.getNextMatch(prefix, startingRow, bias);
		}
		catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Returns an empty array when nothing is selected; otherwise a one-element array holding the
	 * selected node's user object, which is null for the root.
	 */
	public Object[] getSelectedObjects() {
		TreePath path = getSelectionPath();
		if (path == null) {
			return new Object[0];
		}

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		return new Object[] { node.getUserObject() };
	}

	public void removeItemListener (ItemListener l) {

		// Removes the first match; removing an unregistered listener does nothing.
		int index = m_itemListeners.indexOf (l);

		if (index != -1) {
			m_itemListeners.remove (index);
		}
	}

    public void update() {
		ProcessRunner.run (new Process() {
			public void run() throws Throwable {
				System.out.println("------------ServerTree update get servers");
				// Replaces the whole project array with a fresh walk of the folder hierarchy.
				m_projects = getProjects();
			}
		}, RB.getString("messages.fetchprojects.txt"), this);

		// Save the list of expanded servers.
		Enumeration children = m_root.children();
		ArrayList expandedServers = new ArrayList();

		while (children.hasMoreElements()) {
			DefaultMutableTreeNode child =
				(DefaultMutableTreeNode) children.nextElement();

			if (isExpanded(new TreePath(child.getPath()))) {
				expandedServers.add(child.getUserObject());
			}
		}

		// All project nodes are rebuilt from m_projects, so any nodes previously under the root
		// are discarded.
		m_root.removeAllChildren();

		// Sort the projects.
		VisualUtilities.sort (m_projects);

		for (int i = 0; i < m_projects.length; i++) {
			try {
				MiningProject p = m_projects[i];
				// Each project becomes a direct child of the root; a project whose node cannot be
				// added is skipped, and the loop continues.
				m_root.add(new DefaultMutableTreeNode(p));
			} catch (Exception e) { }
		}

		setRootVisible(true);
		m_treeModel.reload();
	}

	/**
	 * The walk starts at the folder "/" and flattens the hierarchy into a single array.
	 */
	private MiningProject[] getProjects() throws ApplicationException, PlatformException, RemoteException {
			ProjectFolder projectFolder = Main.em.getProjectFolder("/");
			List projList = getProjects(projectFolder);
			return (MiningProject[])projList.toArray(new MiningProject[projList.size()]);
	}
	
	/**
	 * Depth-first: a folder's own projects come before those of its subfolders, and a null array
	 * counts as empty. For example, "/" holding project A and subfolder X, which holds B, yields
	 * [A, B].
	 */
	private List getProjects(ProjectFolder pf) throws RemoteException, PlatformException, ApplicationException {
		List projs = new ArrayList();
		MiningProject[] mp = pf.getProjects();
		if(mp != null && mp.length > 0) {
			for(int i = 0; i < mp.length; i++) {
				projs.add(mp[i]);
			}
		}
		
		ProjectFolder[] subFolder = pf.getSubFolders();		
		if(subFolder != null && subFolder.length > 0) {
			for(int i = 0; i < subFolder.length; i++) {
				List subList = getProjects(subFolder[i]);
				projs.addAll(subList);
			}
		}
		
		return projs;
	}

	class ServerTreeCellRenderer extends DefaultTreeCellRenderer {
		private Object m_nodeObject;

		public Component getTreeCellRendererComponent (
			JTree tree,
			Object value,
			boolean sel,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus)
		{
			Component c = super.getTreeCellRendererComponent (
				tree, value, sel, expanded, leaf, row, hasFocus);

			DefaultMutableTreeNode node = null;
			int nodeLevel = 0;

			// A value that is not a DefaultMutableTreeNode leaves nodeLevel at 0, so it is drawn
			// with the root label.
			if (value instanceof DefaultMutableTreeNode) {
				node = (DefaultMutableTreeNode) value;
				nodeLevel = node.getLevel();
				value = ((DefaultMutableTreeNode) value).getUserObject();
				m_nodeObject = value;
			}

			JLabel jlc = (JLabel) c;
			switch(nodeLevel) {
			case 0:	
				// top of the tree....get a string to display from RB
				jlc.setText (strRoot);
				break;
			// At depth two, a MiningProject node gets the project icon and is labelled with its
			// name.
			case 2:
				if (value instanceof MiningProject) {
					jlc.setIcon (m_projectIcon);
					jlc.setText (((MiningProject)value).getName());
				}
				break;
			}

			return c;
		}
	}
}
