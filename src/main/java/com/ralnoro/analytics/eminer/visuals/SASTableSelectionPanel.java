package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.MetaLibrary;
import com.ralnoro.analytics.eminer.metalib.SASFile;
import com.ralnoro.analytics.eminer.metalib.SimpleMemberTypeFilter;
import com.ralnoro.analytics.eminer.metalib.Table;
import com.ralnoro.analytics.eminer.util.Objects;
import com.ralnoro.analytics.eminer.visuals.common.WaitWindow;

import java.awt.Cursor;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A SAS table tree view panel to select a SAS table.
 */
public class SASTableSelectionPanel extends JTree implements TreeSelectionListener, ItemSelectable, TreeWillExpandListener
{
	private MetaLibrary metalib;
	private static ArrayList _libList;
	private static HashMap _libs;
	private Pattern _libraryExcludePattern;
	private Exception _error;

	private ArrayList _listeners = new ArrayList();
	/**
	 * The root is hidden, and each library is a direct child of it.
	 */
	private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private DefaultTreeModel treeModel;

	/**
	 * Creates a tree pane from the MetaLibrary
	 * 
	 * @param metalib the MetaLibrary used to get libraries from.
	 * @throws Exception if an exception occurs
	 */
	public SASTableSelectionPanel(MetaLibrary metalib) throws Exception
	{
		this.metalib = metalib;

		setRootVisible(false);

		ToolTipManager.sharedInstance().registerComponent(this);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		getSelectionModel().addTreeSelectionListener(this);
		putClientProperty("JTree.lineStyle", "Angled");
		setCellRenderer(new TableSelectionTreeCellRenderer());
		treeModel = new DefaultTreeModel(root);
		addTreeWillExpandListener(this);
		setModel(treeModel);

		// The exclude pattern is still null here, so every library is listed until
		// setLibraryExcludePattern is called.
		repopulate();
	}

	public void addItemListener(ItemListener listener)
	{
		// Duplicate registrations are ignored, so each listener is notified once.
		if (!_listeners.contains(listener))
		{
			_listeners.add(listener);
		}
	}

	/**
	 * Gets the selected library, or null if no library selected.
	 * 
	 * @return Returns the selected library, or null if no library selected.
	 */
	public Library getSelectedLibrary()
	{
		Object o = getSelectedObject();
		if (o == null)
		{
			return null;
		}
		if (o instanceof Library)
		{
			return (Library) o;
		}
		else if (o instanceof Table)
		{
			return ((Table) o).getLibrary();
		}
		return null;
	}

	/**
	 * Gets the selected libraries, tables or views.
	 * 
	 * @return an array of size 1 or 0. If 1, contains the selected library, table or view.
	 */
	public Object[] getSelectedObjects()
	{
		Object o = getSelectedObject();
		if (o == null)
		{
			return new Object[0];
		}
		return new Object[] { o };
	}

	/**
	 * Returns the selected object, the object at the selected tree path, or null if no selection.
	 * 
	 * @return the selected object, the object at the selected tree path, or null if no selection.
	 */
	public Object getSelectedObject()
	{
		TreePath path = getSelectionPath();
		if (path == null)
		{
			return null;
		}

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		Object o = node.getUserObject();
		return o;
	}

	/**
	 * Gets the selected table, or null if no table is selected (a view may
	 * have been selected).
	 * 
	 * @return the selected table.
	 */
	public Table getSelectedTable()
	{
		Object o = getSelectedObject();
		if (o == null)
		{
			return null;
		}
		if (o instanceof Table)
		{
			return (Table) o;
		}
		return null;
	}

	/**
	 * Refreshes library hierarchy by refreshing metadata and repopulating the tree.
	 * 
	 * @throws Exception
	 */
	public void refresh() throws Exception
	{
		WaitWindow.setBusy(true, RB.getString("messages.fetchlibs.txt"));
		try
		{
			metalib.refresh();
			repopulate();
		}
		finally
		{
			WaitWindow.setBusy(false);
		}
	}

	public void removeItemListener(ItemListener listener)
	{
		if (_listeners.contains(listener))
		{
			_listeners.remove(listener);
		}
	}

	private void repopulate()
	{
		// expanded library names
		HashMap expandedLibs = new HashMap();
		// Expanded libraries are recorded by name before the nodes are discarded, so the state
		// carries over to the new Library objects.
		for (int i = 0; i < root.getChildCount(); i++)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
			if (isExpanded(new TreePath(node.getPath())))
			{
				Library lib = (Library) node.getUserObject();
				expandedLibs.put(lib.getName(), lib);
			}
		}

		root.removeAllChildren();

		//regather libraries again
		ArrayList libsToExpand = new ArrayList();
		try
		{
			Library[] libraries = metalib.getLibraries();
			for (int i = 0, ix = 0; i < libraries.length; i++)
			{
				Library library = libraries[i];
				if ((_libraryExcludePattern == null) || !_libraryExcludePattern.matcher(library.getName()).matches())
				{
					DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(library);
					// ix advances only for shown libraries, so excluded ones leave no gap in child
					// indexes.
					root.insert(treeNode, ix++);
					if (expandedLibs.containsKey(library.getName()))
					{
						libsToExpand.add(treeNode);
					}
					// A String placeholder child makes the library expandable.
					// refreshLibraryChildren replaces it with the members on first expansion.
					treeNode.insert(new DefaultMutableTreeNode("dummy"), 0);
				}
			}
		}
		catch (MetadataReadException e)
		{
			// On a metadata failure the tree keeps the libraries inserted so far.
			ExceptionHandler.handle(e);
		}

		// The model is reloaded before expanding, so the new nodes exist for expandPath. Each
		// expansion then fires treeWillExpand and loads members.
		treeModel.reload();

		for (int i = 0; i < libsToExpand.size(); i++)
		{
			// A two-element path is valid because libraries sit directly under the root.
			expandPath(new TreePath(new Object[] { root, libsToExpand.get(i) }));
		}
	}

	/**
	 * Sets the library exclude pattern, excluding (i.e., hiding) libraries from
	 * the list that match the pattern.
	 * 
	 * @param pattern
	 */
	public void setLibraryExcludePattern(Pattern pattern)
	{
		_libraryExcludePattern = pattern;
		// Changing the pattern rebuilds the tree at once.
		repopulate();
	}

	public void setSelectedTable(String table)
	{
	}

	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
	{
		//required by TreeWillExpandListener interface
	}

	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
	{
		TreePath path = event.getPath();
		try
		{
			refreshLibraryChildren(path);
		}
		catch (MetadataReadException e)
		{
			// A metadata failure becomes a veto, so the node stays collapsed and no exception
			// escapes the listener.
			throw new ExpandVetoException(event, e.getMessage());
		}
	}

	/**
	 * Refreshes the library node for the specified treePath
	 * 
	 * @param treePath
	 * @throws MetadataReadException
	 */
	private void refreshLibraryChildren(TreePath treePath) throws MetadataReadException
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
		Object o = node.getUserObject();
		// Loads only once. After loading, the children hold SASFile objects instead of the String
		// placeholder, so later expansions skip this.
		if ((o instanceof Library) && (node.getChildCount() == 1) && (((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject() instanceof String))
		{

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			node.removeAllChildren();
			Library library = (Library) o;
			try
			{
				// Only members passing the "DATA VIEW" type filter are listed.
				SASFile[] members = (SASFile[]) Objects.filter(library.getMembers(), new SimpleMemberTypeFilter("DATA VIEW"));
				for (int i = 0; i < members.length; i++)
				{
					DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(members[i]);
					node.insert(treeNode, i);
				}
			}
			finally
			{
				// The cursor is restored even when reading members fails.
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	public void valueChanged(TreeSelectionEvent tse)
	{
		Object o = getSelectedObject();
		if (o == null)
		{
			// Deselection notifies no one.
			return; // don't fire event if nothing is selected
		}

		ItemEvent ie = new ItemEvent(this, 1, getSelectedObject(), ItemEvent.ITEM_STATE_CHANGED);
		// Listeners are called in registration order on the thread that fired the selection.
		for (int i = 0; i < _listeners.size(); i++)
		{
			ItemListener listener = (ItemListener) _listeners.get(i);
			listener.itemStateChanged(ie);
		}
	}
}
