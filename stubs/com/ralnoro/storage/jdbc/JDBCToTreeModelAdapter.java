// Stand-in for the platform's JDBC tree model: builds a Swing tree from a result set whose rows carry a level, an index and a text column, and adds children read later.
package com.ralnoro.storage.jdbc;

import com.ralnoro.swing.models.IndexedMutableTreeNode;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Rows are read in index order. A row of level 1 is a top node (tree level 0); a row of level n + 1
 * is a child of the last row of level n before it. With initial levels read set above 0, nodes of the
 * last level read have their children read later through addChildren.
 */
public class JDBCToTreeModelAdapter extends JDBCAdapter implements TreeModel {
	private String levelColumnName;

	private String indexColumnName;

	private String textColumnName;

	private int initialLevelsRead;

	private IndexedMutableTreeNode root;

	public JDBCToTreeModelAdapter(ResultSet resultSet) {
		super(resultSet);
	}

	public String getLevelColumnName() {
		return levelColumnName;
	}

	public void setLevelColumnName(String levelColumnName) {
		this.levelColumnName = levelColumnName;
		root = null;
	}

	public String getIndexColumnName() {
		return indexColumnName;
	}

	public void setIndexColumnName(String indexColumnName) {
		this.indexColumnName = indexColumnName;
		root = null;
	}

	public String getTextColumnName() {
		return textColumnName;
	}

	public void setTextColumnName(String textColumnName) {
		this.textColumnName = textColumnName;
		root = null;
	}

	/** The number of levels the first result holds; 0 when it holds them all. */
	public void setInitialLevelsRead(int initialLevelsRead) {
		this.initialLevelsRead = initialLevelsRead;
		root = null;
	}

	public synchronized Object getRoot() {
		if (root == null) {
			root = new IndexedMutableTreeNode(null, -1, 0);
			root.setChildrenRead(true);
			init();
			if (meta != null && levelColumnName != null && indexColumnName != null) {
				int count = readAll();
				List<Object[]> values = new ArrayList<Object[]>(count);
				for (int i = 0; i < count; i++) {
					values.add(row(i));
				}
				try {
					addRows(root, values, meta);
				}
				catch (SQLException e) {
					throw new IllegalStateException(e.getMessage(), e);
				}
			}
		}
		return root;
	}

	/** Reads the children of a node from a result holding them, and adds them below it. */
	public void addChildren(Object parentNode, ResultSet resultSet) {
		IndexedMutableTreeNode parent = (IndexedMutableTreeNode) parentNode;
		try {
			ResultSetMetaData childMeta = resultSet.getMetaData();
			List<Object[]> values = new ArrayList<Object[]>();
			while (resultSet.next()) {
				Object[] row = new Object[childMeta.getColumnCount()];
				for (int col = 1; col <= row.length; col++) {
					row[col - 1] = retrieveValueAt(col, resultSet);
				}
				values.add(row);
			}
			addRows(parent, values, childMeta);
		}
		catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		parent.setChildrenRead(true);
		fireTreeStructureChanged(parent);
	}

	private void addRows(IndexedMutableTreeNode top, List<Object[]> values, ResultSetMetaData rowMeta) throws SQLException {
		int levelCol = column(rowMeta, levelColumnName);
		int indexCol = column(rowMeta, indexColumnName);
		int textCol = textColumnName == null ? indexCol : column(rowMeta, textColumnName);
		List<IndexedMutableTreeNode> open = new ArrayList<IndexedMutableTreeNode>();
		for (Object[] row : values) {
			int level = ((Number) row[levelCol]).intValue() - 1;
			int index = ((Number) row[indexCol]).intValue();
			IndexedMutableTreeNode node = new IndexedMutableTreeNode(row[textCol], level, index);
			node.setChildrenRead(initialLevelsRead <= 0 || level + 1 < initialLevelsRead);
			// rows after a node's subtree end it: the first such row gives its next relative index
			while (!open.isEmpty() && open.get(open.size() - 1).getLevel() >= level) {
				open.remove(open.size() - 1).setNextRelativeIndex(index);
			}
			IndexedMutableTreeNode parent = open.isEmpty() ? top : open.get(open.size() - 1);
			parent.add(node);
			open.add(node);
		}
		for (IndexedMutableTreeNode node : open) {
			node.setNextRelativeIndex(top.getNextRelativeIndex());
		}
	}

	private static int column(ResultSetMetaData rowMeta, String name) throws SQLException {
		for (int col = 1; col <= rowMeta.getColumnCount(); col++) {
			if (name.equalsIgnoreCase(rowMeta.getColumnName(col)) || name.equalsIgnoreCase(rowMeta.getColumnLabel(col))) {
				return col - 1;
			}
		}
		throw new SQLException("The result has no column " + name + ".");
	}

	public Object getChild(Object parent, int index) {
		return ((TreeNode) parent).getChildAt(index);
	}

	public int getChildCount(Object parent) {
		return ((TreeNode) parent).getChildCount();
	}

	public int getIndexOfChild(Object parent, Object child) {
		if (parent == null || child == null) {
			return -1;
		}
		return ((TreeNode) parent).getIndex((TreeNode) child);
	}

	/** A node not read yet is a leaf when the next node after it directly follows it. */
	public boolean isLeaf(Object node) {
		IndexedMutableTreeNode n = (IndexedMutableTreeNode) node;
		if (n.isChildrenRead()) {
			return n.getChildCount() == 0;
		}
		return n.getNextRelativeIndex() == n.getIndex() + 1;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
		IndexedMutableTreeNode node = (IndexedMutableTreeNode) path.getLastPathComponent();
		node.setUserObject(newValue);
		TreeModelEvent event = new TreeModelEvent(this, path.getParentPath() == null ? path : path.getParentPath(),
				node.getParent() == null ? null : new int[] { node.getParent().getIndex(node) },
				node.getParent() == null ? null : new Object[] { node });
		Object[] listeners = listenerList.getListeners(TreeModelListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((TreeModelListener) listeners[i]).treeNodesChanged(event);
		}
	}

	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}

	private void fireTreeStructureChanged(IndexedMutableTreeNode node) {
		TreeModelEvent event = new TreeModelEvent(this, node.getPath());
		Object[] listeners = listenerList.getListeners(TreeModelListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((TreeModelListener) listeners[i]).treeStructureChanged(event);
		}
	}
}
