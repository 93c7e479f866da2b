/*
 * Base editor for columns edited as text: a right-aligned text field is the editor component, and
 * a column whose control is a RangeControl supplies the min and max bounds. For editable columns,
 * pressing Enter or leaving the field ends the edit and fires editing-stopped to the registered
 * listeners.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.RangeControl;
import com.ralnoro.analytics.eminer.visuals.CellTextField;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.SwingConstants;

public abstract class AbstractTextCell extends ColumnDataCell	{

	protected CellTextField tf;
	/**
	 * Both bounds stay NaN unless the column's control is a RangeControl.
	 */
	protected double m_max = Double.NaN;
	protected double m_min = Double.NaN;
	protected String m_type;
	
	public AbstractTextCell(TableEditor t, TableEditorModel cm, ColumnDescriptor type)	{
		super(t, cm, type);
		tf = new CellTextField();
		
		m_type = c_type.getType();
		Control	control = c_type.getControl();
		
		if(control != null && control instanceof RangeControl) {
			RangeControl	rc = (RangeControl)control;
			m_min = rc.getMin();
			m_max = rc.getMax();
		}
		editorComponent = tf;
		tf.setHorizontalAlignment(SwingConstants.RIGHT);
		// Read-only columns get no listeners, so their field never ends an edit by itself.
		if(c_type.isEditable()) {
			tf.addActionListener(this);
			tf.addFocusListener(this);
		}
	}
	
	/**
	 * The default accepts every value; a subclass may override it.
	 */
	protected boolean isValid(double value) {
		return true;
	}

    public void focusLost(FocusEvent e) {
        tf.finishEditing();
        stopCellEditing();
    }

    public void actionPerformed(ActionEvent e) {
    	stopCellEditing();
    }
    
    public void dispose()   {
		super.dispose();
		c_table = null;
		c_columnMeta = null;
		c_type = null;
		m_type = null;
		
		// Listeners are removed before tf is nulled; in the other order these calls would throw a
		// NullPointerException.
		tf.removeActionListener(this);
		tf.removeFocusListener(this);
		
		tf = null;
		
	}		
}
