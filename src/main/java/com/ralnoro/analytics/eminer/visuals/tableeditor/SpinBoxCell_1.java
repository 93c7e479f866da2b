/*
 * Edits an integer cell with a JSpinner whose model is bounded by the column's RangeControl when
 * there is one. One CellTextField serves both as the renderer and as the spinner's editor, so the
 * spinner's value appears in the same field the table draws. Each spinner change is pushed into
 * that field through setValue, which also stops editing. Losing focus commits the typed text to
 * the spinner.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.RangeControl;
import com.ralnoro.analytics.eminer.visuals.CellTextField;

import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SpinBoxCell_1 extends ColumnDataCell
{
    protected JSpinner    _spinBox;

    protected double m_max = Double.NaN;
    protected double m_min = Double.NaN;

    protected String m_type = c_type.getType();

    protected SpinnerNumberModel m_spinnerNumberModel;
    private CellTextField tf = new CellTextField();
    /**
     * Held in a final field so makeEditor can remove exactly the instance it added before.
     */
    private final SpinnerChangeListener m_changeListener = new SpinnerChangeListener();

    public SpinBoxCell_1(TableEditor t, TableEditorModel cm, ColumnDescriptor type)
    {
        super(t, cm, type);

        _spinBox        = new JSpinner();

        Control control = c_type.getControl();

        if ( control != null && control instanceof RangeControl) {
            RangeControl rc = (RangeControl) control;

            m_min = rc.getMin();
            m_max = rc.getMax();

            // Starts at the minimum with a step of 1, and both bounds are truncated to int.
            // Without a RangeControl the spinner keeps the default model JSpinner creates.
            m_spinnerNumberModel = new SpinnerNumberModel((int)m_min, (int)m_min, (int)m_max, 1);

            _spinBox.setModel(m_spinnerNumberModel);
        }

        rendererComponent = tf;
        // Action and focus events reach this cell only for editable columns, so read-only columns
        // never commit through focusLost.
        if(c_type.isEditable())
        {
            tf.addActionListener(this);
            tf.addFocusListener(this);
            _spinBox.addFocusListener(this);
        }
    }

    public void makeEditor(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // Every makeEditor call installs the shared text field as editor and registers the single
        // change listener.
        _spinBox.setEditor(tf);

        editorComponent = _spinBox;

        _spinBox.removeChangeListener(m_changeListener);
        _spinBox.addChangeListener(m_changeListener);

        Integer in = null;
        // Only Integer values are copied into the spinner; any other value leaves it at its
        // previous value.
        if(value instanceof Integer)
        {
            try
            {
                in = (Integer)value;
                _spinBox.setValue(in);
            }
            catch(NumberFormatException nfe){}
        }
    }

    /**
     * On losing focus, the field is finished and editing is stopped before committing. If the
     * typed text does not parse, the field is reset to the spinner's last valid value.
     */
    public void focusLost(FocusEvent event)
    {
        tf.finishEditing();
        stopCellEditing();
        try {
            _spinBox.commitEdit();
        } catch (ParseException pe) {
            tf.setValue(_spinBox.getValue());
        }
    }

    /**
     * A failed commit is ignored, so the spinner's last valid value is returned, rebuilt as an
     * Integer from its string form.
     */
    public Object getValue()
    {
        try {
            _spinBox.commitEdit();
        } catch (ParseException pe) {

        }
        Integer in = Integer.valueOf(_spinBox.getValue().toString());
        return in;
    }

    /**
     * Shows the value's string form and ends editing; any exception, including one from a null
     * value, is swallowed.
     */
    public void setValue(Object value)
    {
        try
        {
            tf.setText(value.toString());
            tf.finishEditing();
            stopCellEditing();
        }
        catch(Exception nfe)
        {
        }
    }

    class SpinnerChangeListener implements ChangeListener {

        /**
         * This method is called whenever the value in the spinner model changes.
         */
        public void stateChanged(ChangeEvent ce)
        {
            // Also runs when makeEditor sets a new value on the spinner.
            SpinBoxCell_1.this.setValue(_spinBox.getValue());
        }
    }
}
