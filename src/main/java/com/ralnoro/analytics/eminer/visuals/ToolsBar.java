/*
 * Main toolbar that stays hidden until a project is active. The constructor builds a floatable
 * edit toolbar and a floatable toolbar of project, run, result and help actions, then registers
 * with Main for project activation. On activation it hides tool buttons in its tab panels that the
 * project is not licensed for and shows itself; on deactivation it restores those buttons and
 * hides again, both on the Swing event thread. As an ItemSelectable it fires a SELECTED event
 * wrapping the current tool to its listeners on every setSelectedTool call.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.util.Duplet;
import com.ralnoro.analytics.eminer.visuals.actions.ControlAction;
import com.ralnoro.analytics.eminer.visuals.actions.DMSAction;
import com.ralnoro.analytics.eminer.visuals.actions.EditAction;
import com.ralnoro.analytics.eminer.visuals.actions.HelpAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.actions.ViewAction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class ToolsBar extends JToolBar implements ItemSelectable, ProjectActivationListener {

	private static final long serialVersionUID = -2112209121874672242L;
	private ArrayList m_itemListeners = new ArrayList();
	ComponentInfo m_selectedTool;

	private ArrayList _hiddenButtons = new ArrayList();

	private Map _tabs = new HashMap();
	private ArrayList _groups = new ArrayList();
	private JPanel actions;
	private ArrayList _buttons = new ArrayList();

	private Icon icon = null;

	private NewPopupMenuButton btnNew;

	public static final String TOOLTIPS_NONE = "NONE";
	public static final String TOOLTIPS_NAME = "NAME";
	public static final String TOOLTIPS_NAME_AND_DESC = "NAME_DESCRIPTION";

	public ToolsBar(ComponentMap tools) {

		// The outer bar stays fixed, while the two inner toolbars built below can be dragged off.
		this.setFloatable(false);
		actions = new JPanel();
		JToolBar tbrLeft = new JToolBar(RB.getString("title.toolsBar.standard.txt"));
		tbrLeft.setPreferredSize(new java.awt.Dimension(700, 35));
		tbrLeft.setFloatable(true);

		// new
		Icon icon = null;
		btnNew = new NewPopupMenuButton();
		icon = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("New.gif", 16));
		btnNew.setIcon(icon);
		// The New button runs CREATE_AND_OPEN directly rather than through an Action.
		btnNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				ProjectAction.CREATE_AND_OPEN.execute();
			}
		});
		tbrLeft.add(btnNew);

		// copy
		JButton btnCopy = new ActionButton(EditAction.COPY);
		// Icons are set on the shared Action, so every component built from that same Action shows
		// the change.
		btnCopy.getAction().putValue(Action.SMALL_ICON, icon);
		tbrLeft.add(btnCopy);

		// paste
		JButton btnPaste = new ActionButton(EditAction.PASTE);
		icon = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Copy.gif", 16));
		btnPaste.getAction().putValue(Action.SMALL_ICON, icon);
		tbrLeft.add(btnPaste);

		// delete
		JButton btnDelete = new ActionButton(EditAction.DELETE);
		icon = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Delete.gif", 16));
		btnDelete.getAction().putValue(Action.SMALL_ICON, icon);
		tbrLeft.add(btnDelete);

		// right pane items
		JToolBar tbrRegular = new JToolBar(RB.getString("title.toolsBar.EMTools.txt"));

		actions.setLayout(new FlowLayout(FlowLayout.LEFT));

		actions.add(new ActionButton(ProjectAction.CREATE_DATASOURCE));
		actions.add(new ActionButton(ProjectAction.CREATE_WORKSPACE));
		actions.add(new ActionButton(DMSAction.PGM));
		actions.add(new ActionButton(DMSAction.LOG));
		actions.add(new ActionButton(DMSAction.OUT));
		actions.add(new ActionButton(ViewAction.VIEW_GRAPHS)); // view graphs
		actions.add(new ActionButton(ControlAction.RUN)); // run graph
		actions.add(new ActionButton(NodeAction.STOPRUN));
		actions.add(new ActionButton(ControlAction.UPDATE)); // UPDATE_GRAPH
		actions.add(new ActionButton(NodeAction.RESULTS)); // results

		actions.add(new ActionButton(NodeAction.REPORT)); // report

		ActionButton b = new ActionButton(ProjectAction.REGISTER_MODELS);
		b.setIcon(new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("ObjectsFolder.gif", 16)));
		actions.add(b);

		actions.add(new ActionButton(HelpAction.OPEN_TOPICS)); // help topics

		// The panel's maximum size is pinned to its minimum so the toolbar does not stretch the
		// row of action buttons.
		Dimension d = actions.getMinimumSize();
		actions.setMaximumSize(d);

		actions.setSize(new Dimension(100, 60));

		tbrRegular.setFloatable(true);
		tbrRegular.add(actions);

		JPanel genricButtonPanel = new JPanel();
		genricButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		add(tbrLeft);
		add(tbrRegular);
		// Stays hidden until projectActivated runs.
		setVisible(false);
		Main.addProjectActivationListener(this);
	}

	public JButton getNewButton() {
		return btnNew;
	}

	/**
	 * Register an ItemListener.
	 */
	public void addItemListener(ItemListener il) {
		// A listener that is already registered, as judged by equals, is not added again, so it is
		// notified once per event.
		if (m_itemListeners.contains(il))
			return;
		m_itemListeners.add(il);
	}

	public void fireItemEvent() {
		// Each call builds one event with a new ToolMetadata wrapper and delivers it to the
		// listeners in registration order.
		ItemEvent ie = new ItemEvent(this, ItemEvent.ITEM_FIRST, new ToolMetadata(m_selectedTool), ItemEvent.SELECTED);
		for (int i = 0; i < m_itemListeners.size(); i++) {
			ItemListener il = (ItemListener) m_itemListeners.get(i);
			il.itemStateChanged(ie);
		}
	}

	/**
	 * Return the selected objects.
	 */
	public Object[] getSelectedObjects() {
		// A null selection gives an empty array, never null.
		if (m_selectedTool == null) {
			return new Object[0];
		}
		return new Object[] { m_selectedTool };
	}

	/**
	 * Remove an item listener.
	 */
	public void removeItemListener(ItemListener il) {
		// Removes the first equal listener; an unregistered listener is ignored.
		int i = m_itemListeners.indexOf(il);
		if (i == -1)
			return;
		m_itemListeners.remove(i);
	}

	/**
	 * Fires on every call, even when the same tool is set again.
	 */
	protected void setSelectedTool(ComponentInfo ti) {
		m_selectedTool = ti;
		fireItemEvent();
	}

	public void projectActivated(MiningProject p) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				// Every component in each tab panel is cast to ToolButton, so the panels must hold
				// nothing else. Unlicensed buttons are hidden and kept in _hiddenButtons for
				// projectDeactivated to restore.
				Iterator iter = _tabs.values().iterator();
				while (iter.hasNext()) {
					JPanel panel = (JPanel) iter.next();
					Component[] buttons = panel.getComponents();
					int hideCount = 0;

					for (int i = 0; i < buttons.length; i++) {
						ToolButton tb = (ToolButton) buttons[i];
						ComponentInfo ti = tb.getToolInfo();
						if (!p.isLicensed(ti)) {
							tb.setVisible(false); // hide the button
							_hiddenButtons.add(tb);
							hideCount++;
						}
					}
				}
				setVisible(true);
			}
		});
	}

	public void projectDeactivated() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Shows each group's panel, looked up by its key in _tabs, which must hold a panel
				// for every group. It then shows and forgets the buttons hidden at activation.
				for (int i = 0; i < _groups.size(); i++) {
					Duplet group = (Duplet) _groups.get(i);
					String key = (String) group.getKey();
					String title = (String) group.getValue();
					JPanel p = (JPanel) _tabs.get(key);
					p.setVisible(true);

				}

				for (int i = 0; i < _hiddenButtons.size(); i++) {
					((ToolButton) _hiddenButtons.get(i)).setVisible(true);
				}
				_hiddenButtons.clear();
				setVisible(false);
			}
		});
	}

	public void setToolTipMode(String mode) {

		// Validate mode
		if (mode == null || (!mode.equals(TOOLTIPS_NAME) && !mode.equals(TOOLTIPS_NAME_AND_DESC))) {
			mode = TOOLTIPS_NONE;
		}

		for (int i = 0; i < _buttons.size(); i++) {
			ToolButton btn = (ToolButton) _buttons.get(i);
			btn.setToolTipMode(mode);

		}
	}
}
