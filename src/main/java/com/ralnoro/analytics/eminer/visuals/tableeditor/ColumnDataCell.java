/*
 * A single object serves as both the cell editor and the cell renderer for one column, while
 * subclasses supply the Swing component and the value conversion through setValue and getValue.
 * newInstance picks the subclass from the column descriptor. When editing starts, the cell loads
 * the value, maps the view column to the model column and keeps the original value. Stopping fires
 * editingStopped to the CellEditorListeners, and losing focus also puts the original value back.
 * getCellEditorValue wraps the result together with the table's previously selected rows.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.RangeControl;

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

public abstract class ColumnDataCell implements TableCellEditor,TableCellRenderer,ActionListener,FocusListener {
	
    /**
     * nonEditable fills unselected read-only cells, selectedLight fills selected read-only cells,
     * and selectedEditableLight fills selected editable cells.
     */
    public static final Color nonEditable = new Color(211, 211, 211);
    public static final Color selectedEditableLight = new Color(204, 204, 232);
    public static final Color selectedLight = new Color(153, 153, 204);
 
    
    protected TableEditorModel c_columnMeta;
    protected TableEditor c_table;
    protected TableEditorDataModel c_tableModel;

    /**
     * The order of checks matters: a "boolean" type, compared case-insensitively, wins over
     * wrapping, and wrapping wins over the control. For example, a wrapped column with a
     * RangeControl still gets a TextAreaCell. Any other control kind falls back to TextCell.
     */
    public static ColumnDataCell newInstance(TableEditor t, TableEditorModel cm, ColumnDescriptor type) {
    	
    	if(type.getType().equalsIgnoreCase("boolean"))
    		return new BooleanCell(t,cm,type);

    	if(type.isWrap()) {
    		t.setAnyColumnWrapped(true);
    		return new TextAreaCell(t,cm,type);
    	}
    	
    	Control	c = type.getControl();
    	
    	if(c == null) {
    		return new TextCell(t, cm, type);
    	}
    	else if(c instanceof ChoiceListControl) {
    		return new ComboBoxCell(t, cm, type);
        }
    	else if(c instanceof RangeControl) {
    		return new RangeCell(t, cm, type);
        }
    	
    	return new TextCell(t, cm, type);
    }
    
    protected ColumnDescriptor c_type=null;
	/**
	 * Created on the first notification and reused after that; dispose clears it.
	 */
	protected transient ChangeEvent changeEvent = null;
    protected int selCol;
    /**
     * Set by getTableCellEditorComponent; getCellEditorValue searches the previous rows for
     * selRow.
     */
    protected int selRow;
    protected Component editorComponent = null;
    protected boolean initialize = true;
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * While this is null, rendering restyles the same component that is used for editing.
     */
    protected Component rendererComponent = null;
    
    /**
     * The data model is kept only when the table's model is a TableEditorDataModel; otherwise
     * c_tableModel stays null.
     */
    public ColumnDataCell(TableEditor t, TableEditorModel cm, ColumnDescriptor type) {
    	 c_columnMeta = cm;
    	 c_type = type;
    	 c_table = t;
    	 c_tableModel = null;
    	 
    	 if (c_table != null) {
    		 TableModel model = c_table.getModel();
    		 
    		 if (model != null && model instanceof TableEditorDataModel)
    			 c_tableModel = (TableEditorDataModel)model;
    	 }
    }
    
    public void actionPerformed(final ActionEvent e) { }
    
    public void addCellEditorListener(final CellEditorListener cel) { listenerList.add(CellEditorListener.class,cel); }
    
    public void cancelCellEditing() { fireEditingCanceled(); }
   
    public void dispose()   {
		c_columnMeta = null;
		c_type = null;
		c_table = null;
		c_tableModel = null;
		editorComponent = null;
		rendererComponent = null;
		
		final EventListener[] listeners = listenerList.getListeners(CellEditorListener.class);
		
		for (int i = 0; i < listeners.length; i++)
			removeCellEditorListener((CellEditorListener)listeners[i]);
		
		changeEvent = null;
    }
    
	protected void fireEditingCanceled() {
		final Object[] listeners = listenerList.getListenerList();
		// The listener list stores class/listener pairs, so the loop steps by two from the last
		// pair and notifies the newest listener first.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==CellEditorListener.class) {
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				((CellEditorListener)listeners[i+1]).editingCanceled(changeEvent);
			}
		}
	}
	
	/**
	 * Notify all listeners that have registered interest for
	 * notification on this event type. The event instance
	 * is lazily created using the parameters passed into
	 * the fire method.
	 * @see EventListenerList
	 */
	protected void fireEditingStopped() {
		// Guaranteed to return a non-null array
		final Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==CellEditorListener.class) {
				// Lazily create the event:
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
			}
		}
		
	}
	
	protected ColumnDescriptor getColumnDescriptor() {
		return c_type; 
	}
	
	/**
	 * @return A map holding the previously selected rows and the editor value,
	 * or an empty map when the edited row is not among them.
	 */
	
	public Object getCellEditorValue() {
		final Object obj = getValue();
		final Map m = new HashMap();
		final int[] prevRows = c_table.getPreviousRows();
		int sel_length = 0;
		boolean hasPrevSel = false;
		
		// Example: previous rows {2, 5} with selRow 5 give {rows=[2,5], value=obj}; selRow 3, or a
		// null array, gives an empty map.
		if(prevRows != null) {
		    sel_length = prevRows.length;
		    
		    for(int k=0; k<sel_length; k++) {
		        if(prevRows[k] == selRow)
		            hasPrevSel = true;
		    }
		}
		
		if(!hasPrevSel)
		    return m;
	
		if(sel_length>0) {
		    m.put("rows",prevRows);
		    m.put("value", obj);
		}
		
		return m;	
	}
	
	protected int getClickCountToStart() { return 1; }
	
	protected TableEditorModel getColumnMetadata() { return c_columnMeta; }
	
	/**
	 * The value the editor was opened with; focusLost restores it after stopping the edit.
	 */
	Object _value = null;
	
	public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
		// Runs before selCol and selRow are updated, so during this call they still hold the
		// previous edit's position.
		setValue(value, isSelected);
		
		selCol = setActualColumnIndex(column);
		selRow = row;
		
		// A hook with an empty default, run after the position is recorded.
		makeEditor(table, value, isSelected, row, column);

		_value = value;
		
		editorComponent.setBackground(isSelected ? selectedEditableLight : Color.white);

		return editorComponent;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setValue(value, isSelected);
		
		Object model = null;
		
		if(table != null) {
		    model = table.getModel();
		}
		    
		// A cell renders as editable only if its descriptor allows it and, for a
		// TableEditorDataModel, that model is not read-only.
		boolean editable = c_type.isEditable();
		
		if(model != null && model instanceof TableEditorDataModel) {
		    editable = !((TableEditorDataModel)model).isReadOnly() && editable;
		}
		
		Component c = rendererComponent != null ? rendererComponent : editorComponent;
		
		if(editable) {
			c.setFont(c.getFont().deriveFont(Font.BOLD));
			c.setBackground(isSelected ? selectedEditableLight : Color.white);
		}
		else {
		    c.setBackground(isSelected ? selectedLight : nonEditable);
		}
		
		return c;
	}
	
	/**
	 * Get the Value (Object) from the internal editor component.
	 */
    
	public abstract Object getValue();	
	
	/**
	 * Editing depends on the descriptor alone; the model's read-only flag only changes how the
	 * cell is rendered.
	 */
	public boolean isCellEditable(EventObject e) { return c_type.isEditable(); }
	
	public void itemStateChanged(final ItemEvent e) { }
	
	public void makeEditor(final JTable table, final Object value, final boolean isSelected, final int row, final int column) { }
    
	public void removeCellEditorListener(final CellEditorListener cel) { listenerList.remove(CellEditorListener.class, cel); }

    protected void setClickCountToStart() { }

    /**
	 * Set the value shown by the internal editor component.
	 */
	public abstract void setValue(Object value);
    
	/**
	 * The selection flag is ignored by default.
	 */
	public void setValue(Object value, boolean selected) { setValue(value); }
	
	public boolean shouldSelectCell(final EventObject e) { return true; }
	
	public boolean startCellEditing(EventObject event) { return true; }
	
	/**
	 * Always reports success; the value is not checked here.
	 */
	public boolean stopCellEditing() {
		fireEditingStopped();
		
		return true;
	}
	
	protected int setActualColumnIndex(final int selectedCol) {
		// The selectedCol col might reflect a different position if 
		// the user has a drag and dropped the columns,
		// we want the model column index...
		
		final TableColumnModel attributesColumnModel = c_table.getColumnModel();
		final TableColumn tc = attributesColumnModel.getColumn(selectedCol);
		final Object id = tc.getIdentifier();
		int actualSelCol = selectedCol;
		
		// Example: a column with model index 0 dragged to view position 2 has an identifier equal
		// to the descriptor name, so 2 becomes 0. A null or different identifier leaves the view
		// index unchanged.
		if (id != null) {                 
			final String idName = id.toString();
			final ColumnDescriptor cd = getColumnDescriptor();
			
			if ( cd.getName().equals(idName) )   // The column the user selected matches the column being edited
				actualSelCol = tc.getModelIndex();
		}
		
		return actualSelCol;
	}

	public void focusGained(FocusEvent e) { }

    /**
     * The edit is stopped first; only then is the component set back to _value, the value captured
     * when editing began.
     */
    public void focusLost(FocusEvent e) {
    	stopCellEditing();
    	setValue(_value);
    }

}
