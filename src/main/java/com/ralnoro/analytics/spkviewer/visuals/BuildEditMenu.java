package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.MenuElement;

/**
 * Builds the "Edit" menu of a graph window from the graph's own popup menu: each item of the
 * popup gets a twin in the menu that runs it, and sub menus are copied the same way.
 */
public class BuildEditMenu
{
	public BuildEditMenu()
	{
	}

	/**
	 * Returns the edit menu built from the popup, or null when there is no popup or it has no
	 * items. The menu bar is the one the menu is meant for; it is not changed here.
	 */
	public JMenu createEditMenu(JMenuBar menuBar, JPopupMenu popup)
	{
		if (popup == null)
			return null;
		JMenu edit = new JMenu();
		VisualUtilities.setup(edit, "&Edit");
		copyItems(popup.getSubElements(), edit);
		if (edit.getItemCount() == 0)
			return null;
		return edit;
	}

	private void copyItems(MenuElement[] elements, JMenu target)
	{
		for (int i = 0; i < elements.length; i++) {
			MenuElement e = elements[i];
			// JMenu is tested first because it is itself a JMenuItem.
			if (e instanceof JMenu) {
				JMenu source = (JMenu) e;
				JMenu copy = new JMenu(source.getText());
				copy.setMnemonic(source.getMnemonic());
				copy.setIcon(source.getIcon());
				copy.setEnabled(source.isEnabled());
				MenuElement[] sub = source.getSubElements();
				// A JMenu's only sub element is its popup menu, whose sub elements are the menu's
				// items.
				if (sub.length > 0 && sub[0] instanceof JPopupMenu)
					copyItems(sub[0].getSubElements(), copy);
				target.add(copy);
			} else if (e instanceof JMenuItem) {
				final JMenuItem source = (JMenuItem) e;
				final JMenuItem copy;
				// Check box and radio items take the source's selection as it is when the menu is
				// built.
				if (source instanceof JCheckBoxMenuItem)
					copy = new JCheckBoxMenuItem(source.getText(), source.isSelected());
				else if (source instanceof JRadioButtonMenuItem)
					copy = new JRadioButtonMenuItem(source.getText(), source.isSelected());
				else
					copy = new JMenuItem(source.getText());
				copy.setMnemonic(source.getMnemonic());
				copy.setIcon(source.getIcon());
				copy.setAccelerator(source.getAccelerator());
				copy.setEnabled(source.isEnabled());
				copy.setActionCommand(source.getActionCommand());
				copy.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						// Clicking the copy clicks the source, so the source's own listeners and
						// actions run.
						source.doClick(0);
					}
				});
				target.add(copy);
			}
		}
	}
}
