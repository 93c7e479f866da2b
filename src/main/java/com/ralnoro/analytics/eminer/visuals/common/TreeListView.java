package com.ralnoro.analytics.eminer.visuals.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A browser with a tree on the left and a table on the right, in the manner of a file explorer:
 * the table lists the content of the object selected in the tree, as given by the
 * TableModelProvider. The selected object is the one selected in the table, or else the one in
 * the tree.
 * <p>
 * Item listeners are told each time the selected object changes. Action listeners are told
 * when the user opens the selected object (double click or Enter); that event has the ID
 * {@link #ACTION_OPEN}. A right click shows the menu of the popup factory.
 */
public class TreeListView extends JPanel implements ItemSelectable {

	private static final long serialVersionUID = 1L;

	/** The ID of the action event sent when the user opens the selected object. */
	public static final int ACTION_OPEN = 2;

	private final JTree _tree;
	private final JTable _table;
	private final TableModelProvider _provider;
	private final JSplitPane _split;
	private final EventListenerList _listeners = new EventListenerList();
	private TreeListViewPopupFactory _popupFactory;
	/**
	 * The object last reported as selected, so listeners can be sent a DESELECTED event for it
	 * when it changes.
	 */
	private Object _lastSelected;

	private final TreeSelectionListener _treeListener = new TreeSelectionListener() {
		public void valueChanged(TreeSelectionEvent e) {
			updateTable();
		}
	};

	private final ListSelectionListener _tableListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			// Only the final state of a selection change is reported, not each step while the
			// mouse drags.
			if (!e.getValueIsAdjusting())
				fireSelectionChanged();
		}
	};

	public TreeListView(JTree tree, JTable table, TableModelProvider provider) {
		super(new BorderLayout());
		_tree = tree;
		_table = table;
		_provider = provider;

		// Single selection, so getSelectionPath names the one node whose content the table lists.
		_tree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
		_tree.addTreeSelectionListener(_treeListener);
		_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_table.getSelectionModel().addListSelectionListener(_tableListener);
		// The table fills the viewport, so clicks below the last row still reach the table.
		_table.setFillsViewportHeight(true);

		MouseAdapter mouse = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a left double click opens the object; a popup trigger never does.
				if (e.getClickCount() == 2 && !e.isPopupTrigger() && e.getButton() == MouseEvent.BUTTON1)
					fireOpen();
			}

			// The popup is checked on both press and release because platforms differ on which of
			// the two is the popup trigger.
			public void mousePressed(MouseEvent e) {
				maybePopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				maybePopup(e);
			}
		};
		_table.addMouseListener(mouse);
		_tree.addMouseListener(mouse);

		KeyAdapter keys = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Consumed so the table does not also move the selection to the next row on
					// Enter.
					e.consume();
					fireOpen();
				} else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
					upOneLevel();
				}
			}
		};
		_table.addKeyListener(keys);

		JScrollPane treeScroll = new JScrollPane(_tree);
		treeScroll.setMinimumSize(new Dimension(100, 50));
		JScrollPane tableScroll = new JScrollPane(_table);
		// A popup from the scroll pane itself changes neither the table nor the tree selection.
		tableScroll.addMouseListener(mouse);
		_split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroll, tableScroll);
		_split.setDividerLocation(200);
		// The tree starts 200 pixels wide and then takes 30% of any extra width.
		_split.setResizeWeight(0.3);
		add(_split, BorderLayout.CENTER);
	}

	public JTree getTree() {
		return _tree;
	}

	public JTable getTable() {
		return _table;
	}

	protected TableModelProvider getTableModelProvider() {
		return _provider;
	}

	public void setPopupFactory(TreeListViewPopupFactory factory) {
		_popupFactory = factory;
	}

	public TreeListViewPopupFactory getPopupFactory() {
		return _popupFactory;
	}

	/** The object selected in the tree, or null. */
	public Object getTreeSelectedObject() {
		TreePath path = _tree.getSelectionPath();
		return (path == null) ? null : path.getLastPathComponent();
	}

	/** The object selected in the table, or null. */
	public Object getTableSelectedObject() {
		int row = _table.getSelectedRow();
		if (row < 0)
			return null;
		// The view row is converted because the table may be sorted. Column 0 of the model holds
		// the object.
		int modelRow = _table.convertRowIndexToModel(row);
		TableModel m = _table.getModel();
		// A row outside the model or a model without columns gives no object.
		if (modelRow < 0 || modelRow >= m.getRowCount() || m.getColumnCount() == 0)
			return null;
		return m.getValueAt(modelRow, 0);
	}

	/** The object selected in the table, or else the one selected in the tree. */
	public Object getSelectedObject() {
		Object o = getTableSelectedObject();
		return (o != null) ? o : getTreeSelectedObject();
	}

	public Object[] getSelectedObjects() {
		Object o = getSelectedObject();
		return (o == null) ? null : new Object[] { o };
	}

	/** Whether the root of the tree is selected (and nothing in the table). */
	public boolean isTreeRootSelected() {
		TreePath path = _tree.getSelectionPath();
		return path != null && path.getPathCount() == 1 && getTableSelectedObject() == null;
	}

	/**
	 * Selects the object: in the table when it is listed there, else in the tree when it is a
	 * child of the selected tree node. Returns whether it was found.
	 */
	public boolean setSelectedObject(Object o) {
		if (o == null)
			return false;
		TableModel m = _table.getModel();
		for (int row = 0; row < m.getRowCount(); row++) {
			// A row matches by equals or by its text ignoring case; the first matching row wins.
			if (o.equals(m.getValueAt(row, 0)) || o.toString().equalsIgnoreCase(String.valueOf(m.getValueAt(row, 0)))) {
				int viewRow = _table.convertRowIndexToView(row);
				_table.getSelectionModel().setSelectionInterval(viewRow, viewRow);
				_table.scrollRectToVisible(_table.getCellRect(viewRow, 0, true));
				return true;
			}
		}
		// The children of the selected tree node are searched first, then the children of the
		// root.
		TreePath child = findChild(_tree.getSelectionPath(), o);
		if (child == null)
			child = findChild(new TreePath(_tree.getModel().getRoot()), o);
		if (child != null) {
			_tree.setSelectionPath(child);
			_tree.scrollPathToVisible(child);
			return true;
		}
		return false;
	}

	private TreePath findChild(TreePath parent, Object o) {
		if (parent == null)
			return null;
		TreeModel model = _tree.getModel();
		Object node = parent.getLastPathComponent();
		int n = model.getChildCount(node);
		for (int i = 0; i < n; i++) {
			Object child = model.getChild(node, i);
			// A child matches by identity, by equals or by its text ignoring case.
			if (child == o || child.equals(o) || child.toString().equalsIgnoreCase(o.toString()))
				return parent.pathByAddingChild(child);
		}
		return null;
	}

	/** Opens the object selected in the table in the tree, so that the table lists its content. */
	public void drillDownOnTable() {
		Object o = getTableSelectedObject();
		if (o == null)
			return;
		TreePath path = findChild(_tree.getSelectionPath(), o);
		if (path != null) {
			// The parent is expanded so the new selection can be shown.
			_tree.expandPath(path.getParentPath());
			_tree.setSelectionPath(path);
			_tree.scrollPathToVisible(path);
		}
	}

	/** Selects the parent of the tree's selected node. */
	public void upOneLevel() {
		TreePath path = _tree.getSelectionPath();
		// At the root, or with nothing selected, nothing changes.
		if (path != null && path.getParentPath() != null) {
			TreePath parent = path.getParentPath();
			_tree.setSelectionPath(parent);
			_tree.scrollPathToVisible(parent);
		}
	}

	/** Reloads the table for the tree's selected node. */
	public void refreshTable() {
		updateTable();
	}

	/** Gives the table the model for the tree's selected node. */
	protected void updateTable() {
		TableModel model = _provider == null ? null : _provider.getModel(getTreeSelectedObject());
		// A null model is replaced by an empty one, since the table is always given a model.
		_table.setModel(model == null ? new DefaultTableModel() : model);
		// The new model has no selection, so the selected object falls back to the tree's node.
		fireSelectionChanged();
	}

	public void addItemListener(ItemListener l) {
		_listeners.add(ItemListener.class, l);
	}

	public void removeItemListener(ItemListener l) {
		_listeners.remove(ItemListener.class, l);
	}

	public void addActionListener(ActionListener l) {
		_listeners.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		_listeners.remove(ActionListener.class, l);
	}

	/** Tells the item listeners that the selected object changed. */
	protected void fireSelectionChanged() {
		Object o = getSelectedObject();
		ItemListener[] ls = _listeners.getListeners(ItemListener.class);
		// DESELECTED is sent only when the object changed, compared by identity. SELECTED is
		// always sent, even for the same object or for null.
		if (_lastSelected != null && _lastSelected != o) {
			ItemEvent off = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, _lastSelected, ItemEvent.DESELECTED);
			for (int i = 0; i < ls.length; i++)
				ls[i].itemStateChanged(off);
		}
		_lastSelected = o;
		ItemEvent on = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, o, ItemEvent.SELECTED);
		for (int i = 0; i < ls.length; i++)
			ls[i].itemStateChanged(on);
	}

	/** Tells the action listeners that the user opens the selected object. */
	protected void fireOpen() {
		Object o = getSelectedObject();
		// With nothing selected, no open event is sent.
		if (o == null)
			return;
		// Listeners are not sent the object; they read it from getSelectedObject.
		ActionEvent e = new ActionEvent(this, ACTION_OPEN, "open");
		ActionListener[] ls = _listeners.getListeners(ActionListener.class);
		for (int i = 0; i < ls.length; i++)
			ls[i].actionPerformed(e);
	}

	private void maybePopup(MouseEvent e) {
		if (!e.isPopupTrigger() || _popupFactory == null)
			return;
		// A right click first selects the row under the mouse, so the menu is for that row. On
		// empty table space it clears the table selection, so the menu is for the tree's node.
		if (e.getComponent() == _table) {
			int row = _table.rowAtPoint(e.getPoint());
			if (row >= 0)
				_table.getSelectionModel().setSelectionInterval(row, row);
			else
				_table.clearSelection();
		} else if (e.getComponent() == _tree) {
			TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
			if (path != null) {
				// The table selection is cleared so the tree node becomes the selected object.
				_table.clearSelection();
				_tree.setSelectionPath(path);
			}
		}
		JPopupMenu menu = _popupFactory.getPopupMenu(getSelectedObject());
		// A null or empty menu is not shown.
		if (menu != null && menu.getComponentCount() > 0)
			menu.show(e.getComponent(), e.getX(), e.getY());
	}

	/** Releases the listeners and the models. */
	public void dispose() {
		_tree.removeTreeSelectionListener(_treeListener);
		_table.getSelectionModel().removeListSelectionListener(_tableListener);
		ItemListener[] items = _listeners.getListeners(ItemListener.class);
		for (int i = 0; i < items.length; i++)
			_listeners.remove(ItemListener.class, items[i]);
		ActionListener[] actions = _listeners.getListeners(ActionListener.class);
		for (int i = 0; i < actions.length; i++)
			_listeners.remove(ActionListener.class, actions[i]);
		_popupFactory = null;
		_lastSelected = null;
		// An empty model replaces the provider's model, and removeAll takes the split pane out, so
		// the view is not usable after this.
		_table.setModel(new DefaultTableModel());
		removeAll();
	}
}
