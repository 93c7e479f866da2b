package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

import com.ralnoro.metadata.remote.AbstractProperty;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListProperty extends IOMProperty implements ActionListener, ListSelectionListener {

	protected static final int NEW_BUTTON = 0;
	protected static final int EDIT_BUTTON = 1;
	protected static final int REMOVE_BUTTON = 2;
	private static final String[] COMMANDS = { "New", "Edit", "Remove" };

	// No field initializers here: initialize runs from the IOMProperty constructor, before they would run.
	/** The number of buttons; a subclass may raise it before calling initialize. */
	protected int m_numButtons;
	protected JButton[] m_buttons;
	protected boolean[] m_useButton;
	protected DefaultListModel<Object> m_listMdl;
	protected JList<Object> m_list;
	protected JScrollPane m_scrPane;
	private ListPropertyDialogImpl[] m_dialogs;

	public ListProperty(CMetadata object, AbstractProperty metaProp, int viewType) {
		super(object, metaProp, viewType);
	}

	/** Makes the list and the New, Edit and Remove buttons (slots 0 to 2; slot 3 is a spare general button). */
	protected void initialize() {
		// At least four slots, so the spare slot 3 exists. Only slots 0 to 2 get buttons here, and
		// slot 3 stays null.
		if (m_numButtons < 4) {
			m_numButtons = 4;
		}
		m_buttons = new JButton[m_numButtons];
		m_useButton = new boolean[m_numButtons];
		m_dialogs = new ListPropertyDialogImpl[m_numButtons];
		for (int i = 0; i < COMMANDS.length; i++) {
			m_buttons[i] = new JButton(COMMANDS[i]);
			m_buttons[i].setActionCommand(COMMANDS[i]);
			m_buttons[i].addActionListener(this);
			m_useButton[i] = true;
		}
		// Edit and Remove wait for a selection, which valueChanged reports.
		m_buttons[EDIT_BUTTON].setEnabled(false);
		m_buttons[REMOVE_BUTTON].setEnabled(false);
		m_listMdl = new DefaultListModel<Object>();
		m_list = new JList<Object>(m_listMdl);
		m_list.addListSelectionListener(this);
		m_scrPane = new JScrollPane(m_list);
		// The scroll pane, not the bare list, is the property's shown widget.
		m_data = m_scrPane;
	}

	/** The dialog the button opens. */
	public void setButtonDialog(int button, ListPropertyDialogImpl dialog) {
		m_dialogs[button] = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (COMMANDS[NEW_BUTTON].equals(command)) {
			Object entry = runDialog(NEW_BUTTON, null);
			if (entry != null) {
				m_listMdl.addElement(entry);
				// The new entry is selected and scrolled into view.
				m_list.setSelectedValue(entry, true);
			}
		} else if (COMMANDS[EDIT_BUTTON].equals(command)) {
			int index = m_list.getSelectedIndex();
			if (index >= 0) {
				Object entry = runDialog(EDIT_BUTTON, m_listMdl.get(index));
				if (entry != null) {
					m_listMdl.set(index, entry);
				}
			}
		} else if (COMMANDS[REMOVE_BUTTON].equals(command)) {
			int[] selected = m_list.getSelectedIndices();
			// Works from the highest index down so each removal leaves the lower indices valid.
			// For example, [1, 3] removes 3 and then 1.
			for (int i = selected.length - 1; i >= 0; i--) {
				m_listMdl.remove(selected[i]);
			}
		}
	}

	/** Opens the button's dialog; the entry entered, or null when cancelled or when the button has no dialog. */
	private Object runDialog(int button, Object initial) {
		ListPropertyDialogImpl dialog = m_dialogs[button];
		if (dialog == null) {
			return null;
		}
		// Reset comes first so an entry from an earlier use doesn't carry into New.
		dialog.Reset();
		if (initial != null) {
			dialog.setInitialValue(initial);
		}
		Window window = SwingUtilities.getWindowAncestor(m_list);
		// With no Dialog ancestor, the dialog gets no owner.
		WAStandardDialog shown = dialog.getDialog(window instanceof Dialog ? (Dialog) window : null, button);
		shown.pack();
		shown.setLocationRelativeTo(window);
		shown.setVisible(true);
		// Any return value other than 1 yields null, leaving the list unchanged.
		return shown.getReturnValue() == 1 ? dialog.getValue() : null;
	}

	/** Edit works on one selected entry, Remove on any selection. */
	public void valueChanged(ListSelectionEvent e) {
		int count = m_list.getSelectedIndices().length;
		// A disabled property keeps both buttons off, whatever is selected.
		m_buttons[EDIT_BUTTON].setEnabled(isEnabled() && count == 1);
		m_buttons[REMOVE_BUTTON].setEnabled(isEnabled() && count > 0);
	}

	/** The entries are written by the persisted-property listeners, not through a single value. */
	protected void updateProperty() {
	}
}
