// Stand-in for the platform's rename action: edits the name of the selected entry in place in the view; when the edit stops, runs its command with the new name ("newName").
package com.ralnoro.swing.visuals.remotefileselector2.actions;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import com.ralnoro.actionprovider.SwingAction;

public class RenameAction extends SwingAction implements CellEditorListener, FocusListener, MouseListener {

	private static final long serialVersionUID = 1L;
	private TableCellEditor editor;
	private JTable table;

	public RenameAction() {
		setActionType("RENAME_ACTION");
	}

	/** Starts editing the name of the selected row of the view ("table"). */
	public void actionPerformed(ActionEvent event) {
		Object t = getAttribute("table");
		if (!(t instanceof JTable))
			return;
		table = (JTable) t;
		int row = table.getSelectedRow();
		if (row < 0)
			return;
		int column = 0;
		table.putClientProperty("renaming", Boolean.TRUE);
		editor = table.getCellEditor(row, column);
		editor.removeCellEditorListener(this);
		// added before the table starts editing, so the table stores the new value before this listener runs
		editor.addCellEditorListener(this);
		if (table.editCellAt(row, column)) {
			table.getEditorComponent().requestFocusInWindow();
		} else {
			finish();
		}
	}

	private void finish() {
		if (editor != null)
			editor.removeCellEditorListener(this);
		if (table != null)
			table.putClientProperty("renaming", null);
		editor = null;
	}

	/** Runs the command with the new name. */
	public void editingStopped(ChangeEvent ce) {
		Object value = ce.getSource() instanceof CellEditor ? ((CellEditor) ce.getSource()).getCellEditorValue() : null;
		finish();
		putValue("newName", value == null ? null : value.toString());
		if (getCommand() != null)
			executeCommand(getCommand());
	}

	public void editingCanceled(ChangeEvent ce) {
		finish();
	}

	public void focusGained(FocusEvent e) {
	}

	/** Leaving the editor keeps the name typed. */
	public void focusLost(FocusEvent e) {
		if (table != null && table.isEditing() && table.getCellEditor() != null)
			table.getCellEditor().stopCellEditing();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
