package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.RangeControl;
import com.ralnoro.analytics.eminer.visuals.CellTextField;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Base class for table cells edited through a text field
 */
public abstract class AbstractTextTableCell extends MetaDataCell
{
	
	/**
	 * The editor text field is created before the range lookup and becomes the editor component;
	 * it is dropped in dispose, so no calls may follow disposal.
	 */
	protected CellTextField tf;	
	/**
	 * NaN marks an unknown bound; it stays NaN unless the control is a RangeControl, and every
	 * comparison with NaN is false.
	 */
	protected double m_max = Double.NaN;
	protected double m_min = Double.NaN;
	protected String m_type;
	
	public AbstractTextTableCell(final VariablesTable table, final VariablesModel model, final VariableAttribute type) {
		super(table, model, type);
		tf = new CellTextField();
		// content type -- eg "interval"
		m_type = c_type.getType();
		// simple check to see if we can get the Control min/max values
		final Control control = c_type.getControl();
		if( control!=null && control instanceof RangeControl){
			RangeControl rangeControl = (RangeControl)control;
			m_min = rangeControl.getMin();
			m_max = rangeControl.getMax();
		}
		editorComponent = tf;
		tf.setHorizontalAlignment(JTextField.CENTER);
		// Listeners are attached only for editable columns, so a read-only cell never commits on
		// Enter or on focus loss.
		if(c_type.isEditable()){
			tf.addActionListener(this);
			tf.addFocusListener(this);
		}
	}
	/**
	 * Method to override and check whether the value is valid
	 * @param d double
	 * @return True if value is valid
	 */
	protected boolean isValid(final double d) {
		return true;
	}
	/**
	 * focusLost Called when the focus is lost, this stops the cell editor
	 * @param e FocusEvent
	 */
	@Override
	public void focusLost(final FocusEvent e) {		
		// The text field finishes its own edit first so that stopCellEditing reads the final text.
		tf.finishEditing();
		stopCellEditing();
	}
	/**
	 * actionPerformed For handling the return key
	 * @param e ActionEvent
	 */
	@Override
	public void actionPerformed(final ActionEvent e){
		stopCellEditing();
	}
	/**
	 * Dispose reference when no longer needed
	 */
	@Override
	public void dispose(){
		super.dispose();	// dispose base class resources
		c_table = null;
		c_columnMeta = null;
		c_type = null;
		m_type = null;
		// Listeners are removed before tf is nulled, because nothing can reach the field after
		// that.
		tf.removeActionListener(this);
		tf.removeFocusListener(this);
		tf = null;
 	}
 	
}
