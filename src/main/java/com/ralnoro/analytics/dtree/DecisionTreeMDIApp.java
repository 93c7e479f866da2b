package com.ralnoro.analytics.dtree;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeInterface;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.NodeStatisticsDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeModelDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeNodeDTO;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The window of the interactive decision tree of a Decision Tree node: it loads the node's tree
 * from the tree data set through the factory's server-side tree and shows its nodes (with their
 * number of observations) as an outline. The window's place and size are kept in the
 * preferences it is given.
 */
public class DecisionTreeMDIApp extends JFrame
{
	private static final long serialVersionUID = 1L;

	private static final String PREF_X = "window.x";
	private static final String PREF_Y = "window.y";
	private static final String PREF_WIDTH = "window.width";
	private static final String PREF_HEIGHT = "window.height";

	private final Preferences _prefs;
	private DTreeModelFactory _factory;
	private MiningWorkspace _workspace;
	private Map<String, String> _treeNodeProperties = Collections.emptyMap();
	private TreeModelDTO _treeModel;
	private boolean _treeModelChanged = false;
	private final JTree _tree;

	public DecisionTreeMDIApp(Preferences prefs)
	{
		_prefs = prefs;
		setTitle("Interactive Decision Tree");
		setIconImage(RB.getICON("icon-appIcon.icon").getImage());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// An empty placeholder root until openInteractiveTree installs the loaded tree.
		_tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
		_tree.setRootVisible(true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(_tree), BorderLayout.CENTER);
		// The first run, with nothing stored yet, opens at (100, 100) and 800 x 600. Later runs
		// reuse the bounds that dispose saved.
		setBounds(_prefs.getInt(PREF_X, 100), _prefs.getInt(PREF_Y, 100), _prefs.getInt(PREF_WIDTH, 800), _prefs.getInt(PREF_HEIGHT, 600));
	}

	/** Shows the wait cursor while the tree is being opened. */
	public void setWorking(boolean working)
	{
		setCursor(working ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
	}

	/**
	 * Must be called before openInteractiveTree.
	 */
	public void setFactory(DTreeModelFactory factory)
	{
		_factory = factory;
	}

	/** The workspace of the node whose tree is shown; null once the tree is closed. */
	public void setSASWorkspaceSession(MiningWorkspace workspace)
	{
		_workspace = workspace;
	}

	/**
	 * Loads the tree kept in the data set and shows it.
	 *
	 * @param treeNodeProperties properties of the node that the display uses (SplitPrecision, Precision)
	 */
	public void openInteractiveTree(String treeDataset, Map<String, String> treeNodeProperties) throws DecisionTreeExceptionHolder
	{
		_treeNodeProperties = treeNodeProperties;
		// Precondition: setFactory must already have been called, because the tree is taken from
		// the factory.
		DecisionTreeInterface tree = _factory.getDecisionTree();
		_treeModel = tree.loadTree(treeDataset);
		_treeModelChanged = false;
		// When no tree or no root node is loaded, the outline shows one node named after the data
		// set.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(treeDataset);
		if (_treeModel != null && _treeModel.getRoot() != null)
			root = toTreeNode(_treeModel.getRoot());
		// A new model replaces the whole outline, so nothing from the previously opened tree stays
		// on screen.
		_tree.setModel(new DefaultTreeModel(root));
		// getRowCount grows as rows are expanded, so this loop also reaches the nested nodes and
		// opens the whole tree from the top down.
		for (int i = 0; i < _tree.getRowCount(); i++)
			_tree.expandRow(i);
	}

	private DefaultMutableTreeNode toTreeNode(TreeNodeDTO node)
	{
		// Recursive, so the call depth equals the depth of the tree.
		DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(describe(node));
		List<TreeNodeDTO> children = node.getChildren();
		if (children != null)
			for (TreeNodeDTO child : children)
				treeNode.add(toTreeNode(child));
		return treeNode;
	}

	private String describe(TreeNodeDTO node)
	{
		StringBuilder text = new StringBuilder();
		text.append("Node").append(' ').append(node.getNodeID());
		List<NodeStatisticsDTO> stats = node.getNodeStatistics();
		// Only the first statistics entry gives the count. For example, "Node 3  N=120"; a node
		// without statistics shows as "Node 3".
		if (stats != null && !stats.isEmpty())
			text.append("  N=").append(stats.get(0).getN());
		return text.toString();
	}

	/** Shows or hides the window. */
	public void setAppVisible(boolean visible)
	{
		setVisible(visible);
	}

	/** Whether the tree was changed since it was opened (it is then saved when the window closes). */
	public boolean isDecisionTreeModelChanged()
	{
		return _treeModelChanged;
	}

	/** Keeps the window's place and size, and closes the window. */
	public void dispose()
	{
		// The bounds are read and stored before super.dispose, so the next window opens where this
		// one was closed.
		Rectangle r = getBounds();
		_prefs.putInt(PREF_X, r.x);
		_prefs.putInt(PREF_Y, r.y);
		_prefs.putInt(PREF_WIDTH, r.width);
		_prefs.putInt(PREF_HEIGHT, r.height);
		super.dispose();
	}
}
