/*
 * Displays a PropertySheetModel as a three-column table: a narrow column 0 that expands or
 * collapses group rows, column 1, and column 2, which every scroll and edit action targets. The
 * inner SelectionListener watches both row and column selection. On each change it updates the
 * accessible description, toggles groups, and steers a click on column 1 over to column 2. The
 * keyboard actions are instance fields that the constructor puts in the action map. getToolTipText
 * keeps a one-cell cache that shares a new-provider flag with the model, and cleanup detaches
 * listeners, editors and actions.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * PropertySheet is a component which renders a <code>PropertySheetModel</code>.
 * 
 */
public class PropertySheet extends javax.swing.JTable implements
		java.awt.event.KeyListener {
	/**
	 * The same object as the table model passed to the constructor, kept with its concrete type so
	 * model calls such as isGroupRow need no cast.
	 */
	private PropertySheetModel _model;

	private SelectionListener _selectionListener;
	/**
	 * Row and column of the cell whose tooltip was last computed, -1 meaning none yet; with
	 * lastKnownToolTipDisplayed they form the one-entry cache used by getToolTipText.
	 */
	private int lastKnownMouseHoverRow = -1;
	private int lastKnownMouseHoverColumn = -1;
	private String lastKnownToolTipDisplayed = null;

	/**
	 * Registered on both the row and the column selection model, so it runs when either the
	 * selected row or the selected column changes.
	 */
	class SelectionListener implements ListSelectionListener {
		PropertySheetModel tableModel;

		SelectionListener(PropertySheetModel tm) {
			tableModel = tm;
		}

		public void valueChanged(ListSelectionEvent e) {
			int row = getSelectedRow();
			int col = getSelectedColumn();
			int numberOfRows = _model.getRowCount();
			// Only a real row updates the accessible description; with no selection getSelectedRow
			// is -1 and this block is skipped.
			if ((row >= 0) && (row < numberOfRows)) {
				Object valueObj = _model.getValueAt(row, col);
				if (valueObj == null) {
					return;
				}
				String value = valueObj.toString();
				// Boolean-like values are spoken as words: a row named Visible holding true gives
				// the description "Visible Yes", and "N" likewise becomes "No".
				if (value.equals("true") || value.equals("Y")) {
					value = "Yes";
				}
				if (value.equals("false") || value.equals("N")) {
					value = "No";
				}
				getAccessibleContext().setAccessibleDescription(
						_model.getPropertyInfo(row).getDisplayName() + " "
								+ value);
			}
			// get out if the event is an in-progress change
			if (e.getValueIsAdjusting()) {
				return;
			}
			// Selecting column 0 of a group row expands or collapses that group. Selecting column
			// 1 moves the selection to column 2 of the same row, which fires this listener again
			// with column 2, so the selection settles there.
			if ((getSelectedColumn() == 0) && tableModel.isGroupRow(row)) {
				tableModel.toggleExpand(tableModel.getPropertyName(row));
			} else if (getSelectedColumn() == 1) {
				changeSelection(row, 2, false, false);
			}
		}
	}

	/**
	 * PropertySheet constructor
	 * 
	 * @param tm
	 *            the PropertySheetModel
	 */
	public PropertySheet(PropertySheetModel tm) {
		// super(tm) installs the model. The action fields are initialized right after this call
		// and before the rest of the body, so they are non-null when put in the action map below.
		super(tm);
		_model = tm;

		// JTable then stops a cell edit when focus leaves the table, and a keystroke moves focus
		// into the editor component.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		setSurrendersFocusOnKeystroke(true);

		getAccessibleContext().setAccessibleName("Property Sheet");

		// single selection mode
		getSelectionModel().setSelectionMode(
				javax.swing.ListSelectionModel.SINGLE_SELECTION);

		// Add key bindings at the JTable level
		getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(
						javax.swing.KeyStroke.getKeyStroke(
								java.awt.event.KeyEvent.VK_SPACE, 0), "dialog");
		// Space runs _action even while an editor component inside the table has focus, because
		// the binding is registered for ancestors of the focused component.
		getActionMap().put("dialog", _action);

		getInputMap(javax.swing.JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(
						javax.swing.KeyStroke.getKeyStroke(
								java.awt.event.KeyEvent.VK_DOWN,
								java.awt.event.InputEvent.CTRL_MASK),
						"goToLastRow");
		getActionMap().put("goToLastRow", lastRowAction);

		getInputMap(javax.swing.JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(
						javax.swing.KeyStroke.getKeyStroke(
								java.awt.event.KeyEvent.VK_UP,
								java.awt.event.InputEvent.CTRL_MASK),
						"goToFirstRow");
		getActionMap().put("goToFirstRow", firstRowAction);

		getInputMap(javax.swing.JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(
						javax.swing.KeyStroke.getKeyStroke(
								java.awt.event.KeyEvent.VK_PAGE_UP, 0),
						"goToPreviousGroup");
		// Page Up and Page Down are bound in the component's own input map, which takes precedence
		// over the table's default page-scrolling bindings, so these keys jump between group rows
		// instead.
		getActionMap().put("goToPreviousGroup", previousGroupAction);

		getInputMap(javax.swing.JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(
						javax.swing.KeyStroke.getKeyStroke(
								java.awt.event.KeyEvent.VK_PAGE_DOWN, 0),
						"goToNextGroup");
		getActionMap().put("goToNextGroup", nextGroupAction);

		setRowSelectionAllowed(true);

		javax.swing.ListSelectionModel selectionModel = getSelectionModel();
		_selectionListener = new SelectionListener(tm);
		// One listener instance is added to both selection models, so cleanup can remove it from
		// each by reference.
		selectionModel.addListSelectionListener(_selectionListener);
		getColumnModel().getSelectionModel().addListSelectionListener(
				_selectionListener);

		// Install property cell renderers and editors on every column
		getColumnModel().getColumn(0).setCellRenderer(new PropertyCellProxy(tm));
		// Each column gets its own PropertyCellProxy as renderer and a separate one as editor. The
		// model must have at least three columns, or getColumn(2) throws.
		getColumnModel().getColumn(0).setCellEditor(new PropertyCellProxy(tm));

		getColumnModel().getColumn(1).setCellRenderer(new PropertyCellProxy(tm));
		getColumnModel().getColumn(1).setCellEditor(new PropertyCellProxy(tm));

		// Column 0 is held at 12 pixels; hideEmptyColumn later drives all four of these limits to
		// 0.
		getColumnModel().getColumn(0).setWidth(12);
		getColumnModel().getColumn(0).setMaxWidth(12);
		getColumnModel().getColumn(0).setMinWidth(2);
		getColumnModel().getColumn(0).setPreferredWidth(12);

		getColumnModel().getColumn(2).setCellRenderer(new PropertyCellProxy(tm));
		getColumnModel().getColumn(2).setCellEditor(new PropertyCellProxy(tm));

		// Column order stays fixed because the listener and the actions address columns by index
		// 0, 1 and 2.
		getTableHeader().setReorderingAllowed(false);

	}

	/**
	 * Implementation of KeyListener.keyPressed(). Does nothing.
	 */
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Implementation of KeyListener.keyReleased(). Does nothing.
	 */
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Implementation of KeyListener.keyTyped(). Does nothing.
	 */
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Sets the tooltips flag. The tooltips are displayed only if this flag set
	 * to <code>true</code>.
	 * 
	 * @param enabled -
	 *            the new value of flag
	 */
	public void setToolTipsEnabled(boolean enabled) {
		// The flag lives in the model, so every view of the same model sees the change.
		_model.setToolTipsEnabled(enabled);
	}

	/**
	 * <p>Hides the first column.
	 * 
	 */
	public void hideEmptyColumn() {
		// Width, maximum, minimum and preferred width all go to 0 and resizing is turned off, so
		// the user cannot drag the column back open.
		getColumnModel().getColumn(0).setWidth(0);
		getColumnModel().getColumn(0).setMaxWidth(0);
		getColumnModel().getColumn(0).setMinWidth(0);
		getColumnModel().getColumn(0).setPreferredWidth(0);
		getColumnModel().getColumn(0).setResizable(false);
	}

	/**
	 * Returns the tooltip text, reusing the last one while the mouse stays
	 * over the same cell and the model has no new property provider.
	 */
	public String getToolTipText(java.awt.event.MouseEvent event) {
		java.awt.Point p = event.getPoint();
		int hitColumnIndex = columnAtPoint(p);
		int hitRowIndex = rowAtPoint(p);
		// Example: moving within cell (3, 2) returns the cached text without asking the
		// superclass. Moving to (4, 2), or the model reporting a new property provider, recomputes
		// the text.
		if ((lastKnownMouseHoverRow == hitRowIndex)
				&& (lastKnownMouseHoverColumn == hitColumnIndex)
				&& !_model.is_newPropertyProvider()) {
			// Mouse is sitting over the same cell we last saved, and no new
			// property provider has been recorded in the model, so return the
			// last text that was displayed
			return lastKnownToolTipDisplayed;
		}
		lastKnownMouseHoverRow = hitRowIndex;
		lastKnownMouseHoverColumn = hitColumnIndex;
		lastKnownToolTipDisplayed = super.getToolTipText(event);
		// Clearing the model's flag means a new provider forces a single recomputation, after
		// which the cache applies again.
		_model.set_newPropertyProvider(false);
		return lastKnownToolTipDisplayed;
	}

	/**
	 * Action for the spacebar: toggles a group row, otherwise shows the dialog
	 * of the current editor component
	 */
	private Action _action = new AbstractAction() {
		public void actionPerformed(java.awt.event.ActionEvent ae) {
			// The row is saved first because toggling a group changes the row set and may clear
			// the selection. It is reselected afterwards, with focus requested back for the table.
			int selectedRow = getSelectedRow();
			if (_model.isGroupRow(getSelectedRow()) == true) {
				_model.toggleExpand(_model.getPropertyName(getSelectedRow()));
				requestFocus(true);
				setRowSelectionInterval(selectedRow, selectedRow);
			} else {
				// getEditorComponent is null unless a cell is being edited, so on a value row
				// Space opens a dialog only for an active editor that is a DialogLauncher.
				Component c = getEditorComponent();
				if (c != null && c instanceof DialogLauncher) {
					((DialogLauncher) c).showDialog();
				}
			}
		}
	};

	// not bound to any key
	private Action enterAction = new AbstractAction() {
		public void actionPerformed(java.awt.event.ActionEvent ae) {
			// Stops the edit on the value column and then moves one row down. On the last row only
			// the edit stop happens.
			int selectedRow = getSelectedRow();
			// stop editing a cell before ending/selecting the current cell
			PropertySheet.this.getCellEditor(getSelectedRow(), 2).stopCellEditing();
			if ((selectedRow >= 0) && (selectedRow < getRowCount() - 1)) {
				int nextRowIndex = selectedRow + 1;
				changeSelection(nextRowIndex, 2, false, false);
				scrollToView(nextRowIndex);
				PropertySheet.this.getCellEditor(nextRowIndex, 2);
			}
		}
	};

	// not bound to any key
	private Action editAction = new AbstractAction() {
		public void actionPerformed(java.awt.event.ActionEvent ae) {
			Component c;
			// The text field is looked up through the renderer's delegate when the value column
			// uses a PropertyCellProxy, and otherwise through the current editor. Only a
			// CellTextField is put into editing with all its text selected.
			if (getCellRenderer(getSelectedRow(), 2) instanceof PropertyCellProxy) {
				PropertyCellProxy p = (PropertyCellProxy) getCellRenderer(
						getSelectedRow(), 2);
				c = p.delegate.getRendererComponent();
			} else {
				c = getEditorComponent();
			}
			if (c != null && c instanceof CellTextField) {
				editCellAt(getSelectedRow(), 2, ae);
				((CellTextField) c).selectAll();
			}
			// stop editing a cell before ending/selecting the current cell
			PropertySheet.this.getCellEditor(getSelectedRow(), 2).stopCellEditing();
			// After the edit stops, the selection advances one row and scrolls into view; the last
			// row stays selected.
			if ((getSelectedRow() >= 0)
					&& (getSelectedRow() < getRowCount() - 1)) {
				int nextRowIndex = getSelectedRow() + 1;
				setRowSelectionInterval(nextRowIndex, nextRowIndex);
				scrollToView(nextRowIndex);
			}
		}
	};

	/**
	 * Same steps as editAction, but moving up one row; the condition getSelectedRow() > 0 leaves
	 * row 0 selected.
	 */
	private Action editUpAction = new AbstractAction() {
		public void actionPerformed(java.awt.event.ActionEvent ae) {
			Component c;
			if (getCellRenderer(getSelectedRow(), 2) instanceof PropertyCellProxy) {
				PropertyCellProxy p = (PropertyCellProxy) getCellRenderer(
						getSelectedRow(), 2);
				c = p.delegate.getRendererComponent();
			} else {
				c = getEditorComponent();
			}
			if (c != null && c instanceof CellTextField) {
				editCellAt(getSelectedRow(), 2, ae);
				((CellTextField) c).selectAll();
			}
			// stop editing a cell before ending/selecting the current cell
			PropertySheet.this.getCellEditor(getSelectedRow(), 2).stopCellEditing();
			if ((getSelectedRow() > 0)
					&& (getSelectedRow() <= getRowCount() - 1)) {
				int previousRowIndex = getSelectedRow() - 1;
				setRowSelectionInterval(previousRowIndex, previousRowIndex);
				scrollToView(previousRowIndex);
			}
		}
	};

	private Action lastRowAction = new AbstractAction() {
		public void actionPerformed(java.awt.event.ActionEvent ae) {
			// Selects and scrolls to the final row by model row count; for 10 rows that is index
			// 9.
			int rowcount = getModel().getRowCount();
			setRowSelectionInterval(rowcount - 1, rowcount - 1);
			scrollToView(rowcount - 1);
		}
	};

	private Action firstRowAction = new AbstractAction() {
		public void actionPerformed(java.awt.event.ActionEvent ae) {
			setRowSelectionInterval(0, 0);
			scrollToView(0);
		}
	};

	private Action previousGroupAction = new AbstractAction() {
		public void actionPerformed(java.awt.event.ActionEvent ae) {
			// The backward search runs inside a ProcessRunner. It walks from the row above the
			// selection down to row 0 and stops at the first group row. If none is found, the
			// selection is unchanged.
			Process process = new Process() {
				public void run() throws Throwable {
					int rowIndex = getSelectedRow();
					for (int i = rowIndex - 1; i >= 0; i--) {
						if (_model.isGroupRow(i)) {
							setRowSelectionInterval(i, i);
							scrollToView(i);
							break;
						}
					}
				}
			};

			ProcessRunner pr = new ProcessRunner(process,
					"Selecting Previous Group Row", getParent());

			try {
				pr.runProcess();
			} catch (Throwable e) {
				// The failure is reported through the error the runner recorded, not through the
				// caught Throwable.
				ExceptionHandler.handle(pr.getError());
			}
		}
	};

	private Action nextGroupAction = new AbstractAction() {
		public void actionPerformed(java.awt.event.ActionEvent ae) {
			// Forward counterpart of the search: for 10 rows with row 3 selected, rows 4 through 8
			// are checked in order and the first group row among them is selected.
			Process process = new Process() {
				public void run() throws Throwable {
					int rowcount = _model.getRowCount();
					int rowIndex = getSelectedRow();
					for (int i = rowIndex + 1; i < rowcount - 1; i++) {
						if (_model.isGroupRow(i)) {
							setRowSelectionInterval(i, i);
							scrollToView(i);
							break;
						}
					}
				}
			};

			ProcessRunner pr = new ProcessRunner(process,
					"Selecting Next Group Row", getParent());

			try {
				pr.runProcess();
			} catch (Throwable e) {
				ExceptionHandler.handle(pr.getError());
			}
		}
	};

	/**
	 * Undoes the constructor's wiring. It detaches the selection listener from both models,
	 * releases each column's PropertyCellProxy objects and editor, and disposes an active
	 * DialogLauncher editor. It then clears the action map, so every key binding is left without
	 * an action.
	 */
	public void cleanup() {
		if (getSelectionModel() != null) {
			getSelectionModel().removeListSelectionListener(_selectionListener);
		}
		if (getColumnModel().getSelectionModel() != null) {
			getColumnModel().getSelectionModel().removeListSelectionListener(
				_selectionListener);
		}

		Enumeration columns = getColumnModel().getColumns();
		while (columns.hasMoreElements()) {
			TableColumn element = (TableColumn) columns.nextElement();
			Object objCellEditor = element.getCellEditor();
			PropertyCellProxy pcp = null;
			if (objCellEditor instanceof PropertyCellProxy) {
				pcp = (PropertyCellProxy) objCellEditor;
				pcp.removeCellEditorListeners();
			}
			Object objCellRenderer = element.getCellRenderer();
			if (objCellRenderer instanceof PropertyCellProxy) {
				pcp = (PropertyCellProxy) objCellRenderer;
				pcp.removeCellEditorListeners();
			}
			// pcp holds the renderer's proxy when there is one and otherwise the editor's. At most
			// one proxy per column is disposed, while both have their editor listeners removed.
			if (pcp != null) {
				pcp.dispose();
			}
			// Only the editor reference is cleared; the renderer stays set on the column.
			element.setCellEditor(null);
		}
		Component c = getEditorComponent();

		// This runs after the column editors are cleared but before removeEditor, so a
		// DialogLauncher that is still the active editor gets its listeners removed and is
		// disposed.
		if (c != null && c instanceof DialogLauncher) {
			((DialogLauncher) c).removeListeners();
			((DialogLauncher) c).dispose();
		}
		getActionMap().clear();
		removeEditor();
	}

	/**
	 * Scrolls to a row in the table.
	 * 
	 * @param row The row number to scroll into view
	 */
	public void scrollToView(final int row) {
		try {
			// Always targets column 2 with cell spacing included. Any exception is swallowed, so a
			// failed scroll never interrupts the caller's selection change.
			scrollRectToVisible(getCellRect(row, 2, true));
			revalidate();
			repaint();
		} catch (Exception e) {
		}
	}

} // end PropertySheet
