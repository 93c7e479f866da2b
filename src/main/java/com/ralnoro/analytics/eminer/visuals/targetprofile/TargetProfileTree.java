/*
 * Shows the given targets as children of a hidden root in a single-selection tree and turns
 * selection changes into ItemEvents for registered listeners. The constructor adds one node per
 * target in array order and selects the first target before it attaches the selection listener, so
 * that initial selection reaches no listener. Each later change fires DESELECTED for the old lead
 * target, if any, and then SELECTED for the new one.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.Target;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * TargetProfileTree lists the targets with single selection and reports
 * selection changes to its item listeners.
 */

public class TargetProfileTree extends JTree implements ItemSelectable {

	private static final long serialVersionUID = 3905808582225376817L;
	/**
	 * Registered ItemListeners in the order they were added; addItemListener keeps each one at
	 * most once.
	 */
	private Vector m_itemListeners = new Vector();


	public  TargetProfileTree(Target[] targets)
	{
		TreeSelectionModel selmodel = getSelectionModel();
		selmodel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		DefaultTreeCellRenderer renderer = new TargetRenderer();
		setCellRenderer(renderer);

		DefaultMutableTreeNode root = new DefaultMutableTreeNode(RB.getString("labels.targetprofile.target.txt"));
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		setModel(treeModel);
		setRootVisible(false);

		DefaultMutableTreeNode targetNode = null;
		DefaultMutableTreeNode firstTarget  = null;
		for (int i = 0; i < targets.length; i++) {
			// The node keeps the target itself as its user object, so the selection methods hand
			// back this array element.
			targetNode = new DefaultMutableTreeNode(targets[i]);
			if(i==0)
				firstTarget = targetNode;
			root.add(targetNode);
		}

		// Expand to the point where the first target is on the screen and select the first target.
		if(firstTarget != null)
		{
			// With an empty array firstTarget stays null and the tree starts with nothing
			// selected.
			expandPath(new TreePath(root.getPath()));
			TreePath initialPath = new TreePath(firstTarget);
			expandPath(initialPath);
			selmodel.setSelectionPath(initialPath);
		}

		// Attached after the initial selection, so selecting the first target fires no item event.
		selmodel.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent tse)
			{
				Object object = null;
				// isAddedPath() checks the first path in the event, so an event that only removes
				// a selection, such as clearing it, fires nothing.
				if (!tse.isAddedPath())
					return;

				// Process any deselections
				TreePath oldpath = tse.getOldLeadSelectionPath();
				// Example: moving from target A to target B fires DESELECTED with A and then
				// SELECTED with B; with no previous lead path only SELECTED is fired.
				if (oldpath != null)
				{
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) oldpath.getLastPathComponent();
					if (node != null)
						object = node.getUserObject();
					fireItemEvent(ItemEvent.ITEM_STATE_CHANGED, object, ItemEvent.DESELECTED);
				}

				// Process a new selection
				TreePath newpath = tse.getPath();
				if (newpath != null) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) newpath.getLastPathComponent();
					if (node != null)
						object = node.getUserObject();
					fireItemEvent(ItemEvent.ITEM_STATE_CHANGED, object, ItemEvent.SELECTED);
				}
			}
		});
	}

	public void addItemListener(ItemListener l)
	{
		if (!m_itemListeners.contains(l))
			m_itemListeners.add(l);
	}

    /**
     * Called to notify item listeners registered on this <code>ItemSelectable</code> of an event.
     */
    private void fireItemEvent(int id, Object item, int stateChange) {
        int count;
        ItemListener[] listeners;
        //copy the listener list
        synchronized (this) {
            // The snapshot is taken under the lock on this, so a listener that adds or removes
            // listeners while handling the event does not change who gets this event.
            count = m_itemListeners.size();
            listeners = new ItemListener[count];
            m_itemListeners.copyInto(listeners);
        }
        ItemEvent ie = new ItemEvent(this, id, item, stateChange);
        for (int i = 0; i < count; i++) {
            listeners[i].itemStateChanged(ie);
        }
    }

    /**
    * Returns the selected object. If there is no selection
    * returns null.
    */
    public Object getSelectedObject() {
        TreePath path = getSelectionPath();
        if (path == null)
            return null;
        else {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            return node.getUserObject();
        }
    }

	/**
	* Returns the selected objects. If there is no selection
	* returns empty array
	*/
    public Object[] getSelectedObjects() {
        // Single selection means the result holds zero or one element.
        TreePath path = getSelectionPath();
        if (path == null)
            return new Object[0];
        else {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            return new Object[]{node.getUserObject()};
        }
    }

    /**
     * Unregisters an item listener.
     */
    public void removeItemListener(ItemListener l) {
        // addItemListener rejects duplicates, so removing the first match removes the listener
        // entirely; an unregistered listener is ignored.
        int index = m_itemListeners.indexOf(l);
        if (index != -1) {
            m_itemListeners.remove(index);
        }
    }
}
