/*
 * Builds a popup menu with a single copy item and relays that item's clicks to listeners
 * registered through the Swing component's own listener list. Choosing the item wraps the
 * ActionEvent in a CopyGraphSelected event and passes it to every registered
 * CopyGraphSelectedListener, in the order the list stores them.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.ralnoro.analytics.eminer.visuals.binning.RB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CoarseDetailGraphPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 3095392421423961525L;

	public CoarseDetailGraphPopupMenu() {
		initComponents();
	}

	private void menuItemCopyGraphActionPerformed(ActionEvent e) {
		// The new event's source is the menu item's ActionEvent itself, not this menu.
		fireCopyGraphSelected(new CopyGraphSelected(e));
	}

	private void initComponents() {
		menuItemCopyGraph = new JMenuItem();

		// ---- menuItemCopyGraph ----
		menuItemCopyGraph.setText(RB.getString("FineDetailGraphPopupMenu.menuItemCopy.text.txt"));
		menuItemCopyGraph.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemCopyGraphActionPerformed(e);
			}
		});
		add(menuItemCopyGraph);
	}

	public interface CopyGraphSelectedListener extends EventListener {
		void copyGraphSelectionOccurred(CopyGraphSelected evt);
	}

	public class CopyGraphSelected extends EventObject {
		private static final long serialVersionUID = 1L;

		public CopyGraphSelected (Object source) {
			super(source);
		}
	}

	public void addCopyGraphSelectedListener(CopyGraphSelectedListener listener) {
		listenerList.add(CopyGraphSelectedListener.class, listener);
	}

	public void removeCopyGraphSelectedListener(CopyGraphSelectedListener listener) {
		listenerList.remove(CopyGraphSelectedListener.class, listener);
	}

	protected void fireCopyGraphSelected(CopyGraphSelected evt) {
		// The listener list holds alternating entries: a listener class, then the listener
		// instance registered under it.
		Object[] listeners = listenerList.getListenerList();
		// Step by two so i always lands on a class slot; the matching listener sits at i + 1.
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == CopyGraphSelectedListener.class) {
				((CopyGraphSelectedListener) listeners[i + 1]).copyGraphSelectionOccurred(evt);
			}
		}
	}

	private JMenuItem menuItemCopyGraph;
}
