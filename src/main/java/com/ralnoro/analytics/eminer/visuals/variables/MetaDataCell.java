/*
 * Abstract base for a table cell that both renders and edits one attribute column of a variables
 * table. The static factory picks a text, combo box or range subclass from the attribute's
 * control. The constructor looks through a TableSorter to find the VariablesTableModel. When
 * editing starts, getTableCellEditorComponent records the value, the row and the model column and
 * then calls the makeEditor hook. Stopping, cancelling or losing focus notifies the registered
 * CellEditorListeners, which then read getCellEditorValue.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.RangeControl;
import com.ralnoro.graphics.silk.util.table.TableSorter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public abstract class MetaDataCell implements TableCellEditor, TableCellRenderer,
		ActionListener, FocusListener {
	// Factory: picks the cell type from the attribute's control
	public static MetaDataCell newInstance(VariablesTable t, VariablesModel cm,
			VariableAttribute type) {
		// A null control or a control that is neither a choice list nor a range gives a text cell,
		// so every attribute gets some cell.
		Control c = type.getControl();

		if (c == null)
			return new TextTableCell(t, cm, type);

		if (c instanceof ChoiceListControl)
			return new ComboBoxTableCell(t, cm, type);

		if (c instanceof RangeControl)
			return new RangeTableCell(t, cm, type);

		return new TextTableCell(t, cm, type);
	}

	// Background colors of the cell editor/renderer
	public static final Color nonEditable = new Color(211, 211, 211); 
	public static final Color selectedEditableLight = new Color(204, 204, 232);
	public static final Color selectedLight = new Color(153, 153, 204);

	// Data members
	protected VariablesModel c_columnMeta; // The column metadata object
	/**
	 * Created on first notification and then reused for every later editingStopped and
	 * editingCanceled call, with this cell as its source.
	 */
	protected transient ChangeEvent changeEvent = null;
	protected VariablesTable c_table;
	protected VariablesTableModel c_tableModel;
	protected TableSorter _sorter;
	/**
	 * selRow is the view row; selCol is whatever setActualColumnIndex returned.
	 */
	protected int selCol, selRow;
	protected VariableAttribute c_type; // The type of editor

	public Component editorComponent = null;
	public boolean initialize = true;
	protected EventListenerList listenerList = new EventListenerList();

	public Component rendererComponent = null;

	public MetaDataCell(VariablesTable t, VariablesModel cm,
			VariableAttribute type) {
		c_columnMeta = cm;
		c_type = type;
		c_table = t;

		c_tableModel = null;

		// c_tableModel stays null when there is no table or when the unwrapped model is not a
		// VariablesTableModel; getDefaultValue then returns an empty string.
		if (c_table != null) {
			TableModel m = c_table.getModel();
			TableModel model;
			// Only one TableSorter layer is removed; _sorter stays null when the model is not
			// sorted.
			if (m instanceof TableSorter) {
				_sorter = (TableSorter) m;
				model = _sorter.getModel();
			} else {
				model = m;
			}

			if (model != null && model instanceof VariablesTableModel)
				c_tableModel = (VariablesTableModel) model;
		}
	}

	public String getDefaultValue() {
		if (c_tableModel != null)
			return c_tableModel.getDefaultValue();
		else
			return "";
	}

	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public void addCellEditorListener(CellEditorListener cel) {
		listenerList.add(CellEditorListener.class, cel);
	}

	@Override
	public void cancelCellEditing() {
		fireEditingCanceled();
	}

	/**
	 * Clears every reference and listener, so the cell must not be used afterwards;
	 * getCellEditorValue and setActualColumnIndex read c_table.
	 */
	public void dispose() {

		c_columnMeta = null;
		c_type = null;
		c_table = null;
		c_tableModel = null;

		editorComponent = null;
		rendererComponent = null;

		// getListeners returns a new array, so removing entries while looping over it does not
		// disturb the loop.
		EventListener[] listeners = listenerList
				.getListeners(CellEditorListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listenerList.remove(CellEditorListener.class, (CellEditorListener) listeners[i]);
		}

		changeEvent = null;
	}

	protected void fireEditingCanceled() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);

				((CellEditorListener) listeners[i + 1])
						.editingCanceled(changeEvent);
			}
		}
	}

	protected void fireEditingStopped() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				// Lazily create the event:
				if (changeEvent == null) {
					changeEvent = new ChangeEvent(this);
				}
				((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
			}
		}
	}

	protected VariableAttribute getVariableAttribute() {
		return c_type;
	}

	/**
	 * The value reaches listeners only when the edited row was part of the table's previous
	 * selection. For example, with previous rows {2, 5} and selRow 5 the map is {rows=[2, 5],
	 * value=...}; with selRow 3, or with no previous rows, the map is empty.
	 */
	public Object getCellEditorValue() {
		Object obj = getValue();
		Map m = new HashMap();
		int[] prevRows = c_table.getPreviousRows();
		int sel_length = 0;
		boolean hasPrevSel = false;
		if (prevRows != null) {
			sel_length = prevRows.length;
			for (int k = 0; k < sel_length; k++) {
				if (prevRows[k] == selRow)
					hasPrevSel = true;
			}
		}
		if (hasPrevSel) {
			if (sel_length > 0) {
				m.put("rows", prevRows);
				m.put("value", obj);
			}

			return m;
		}

		return m;
	}

	protected int getClickCountToStart() {
		return 1;
	}

	protected VariablesModel getColumnMetadata() {
		return c_columnMeta;
	}

	protected String[] getSelectedVariables() {
		String[] vars = c_table.getSelectedVariables();
		return vars;
	}

	/**
	 * Set on every call to getTableCellEditorComponent, and focusLost puts it back into the
	 * component.
	 */
	Object _value = null; // value shown when editing started

	/**
	 * setValue runs first so the component shows the cell's value before makeEditor adjusts it.
	 * The returned editorComponent must already have been set by the subclass.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		setValue(value, isSelected);

		selCol = setActualColumnIndex(column);
		selRow = row;

		makeEditor(table, value, isSelected, row, column);
		_value = value;
		return editorComponent;
	}

	/**
	 * Editability needs the attribute to be editable and, when the table's direct model is a
	 * VariablesTableModel, that model must not be read-only. Unlike the constructor, this method
	 * does not look through a TableSorter.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		setValue(value, isSelected);

		Object model = null;

		if (table != null)
			model = table.getModel();

		boolean editable = false;
		if (c_type != null)
			editable = c_type.isEditable();

		if (model != null && model instanceof VariablesTableModel)
			editable = (!((VariablesTableModel) model).isReadOnly() && editable);

		// When a subclass sets no separate renderer component, the editor component is shared for
		// drawing.
		Component c = rendererComponent != null ? rendererComponent
				: editorComponent;

		if (editable) {
			c.setFont(c.getFont().deriveFont(Font.BOLD));
			c.setBackground(isSelected ? selectedEditableLight : Color.white);
		} else
			c.setBackground(isSelected ? selectedLight : nonEditable);
		return c;
	}

	public abstract Object getValue();

	public boolean isCellEditable(EventObject e) {
		return c_type.isEditable();
	}

	public void itemStateChanged(ItemEvent e) {
	}

	public void makeEditor(JTable table, Object value, boolean isSelected,
			int row, int column) {
	}

	public void removeCellEditorListener(CellEditorListener cel) {
		listenerList.remove(CellEditorListener.class, cel);
	}

	protected void setClickCountToStart() {
	}

	public abstract void setValue(Object value);

	/**
	 * The selection flag is dropped here; subclasses can override this method to use it.
	 */
	public void setValue(Object value, boolean selected) {
		setValue(value);
	}

	public boolean shouldSelectCell(EventObject e) {
		return true;
	}

	public boolean startCellEditing(EventObject e) {
		return true;
	}

	public boolean stopCellEditing() {
		fireEditingStopped();
		return true;
	}

	/**
	 * The view column is turned into a model index only when the column identifier's text equals
	 * this attribute's name. For example, view column 3 with a matching identifier and model index
	 * 7 gives 7; a null or different identifier gives 3.
	 */
	protected int setActualColumnIndex(int selectedCol) {
		TableColumnModel attributesColumnModel = c_table.getColumnModel();
		TableColumn tc = attributesColumnModel.getColumn(selectedCol);
		Object id = tc.getIdentifier();
		int actualSelCol = selectedCol; // default, if identifier is null, don't
										// reset index
		if (id != null) {
			String idName = id.toString();
			VariableAttribute at = getVariableAttribute();
			if (at.getName().equals(idName))
				actualSelCol = tc.getModelIndex();
		}
		return actualSelCol;
	}

	public void focusGained(FocusEvent e) {
	}

	/**
	 * stopCellEditing fires editingStopped, so listeners read the edited value before setValue
	 * puts back the value from when editing started.
	 */
	public void focusLost(FocusEvent e) {
		// Commit the edit, then restore the value shown before editing
		stopCellEditing();
		setValue(_value);
	}
}
