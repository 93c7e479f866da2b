/*
 * Edits a numeric cell with a SpinBoxControl whose bounds come from the column's RangeControl, and
 * draws it through a CellTextField when not editing. makeEditor routes the incoming value through
 * setValue, which parses it, checks it against the range and formats it by type into the text
 * field. That text is then copied into the spin box. getValue reads the spin box text back, so the
 * edited result comes from the spin box and not from the renderer field.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.RangeControl;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;

import javax.swing.JTable;

public class SpinBoxCell extends ColumnDataCell
{
    protected SpinBoxControl _spinBox;

    private CellTextField tf;

    private String _columnName;

    protected double m_max = Double.NaN;
    protected double m_min = Double.NaN;

    /**
     * Initializers run after the superclass constructor, so c_type is available here.
     */
    protected String m_type = c_type.getType();
    private   boolean excludeMax;
    private   boolean excludeMin;

    public SpinBoxCell(TableEditor t, TableEditorModel cm, ColumnDescriptor type)
    {
        super(t, cm, type);

        Control control = c_type.getControl();
        _columnName     = c_type.getName();
        tf              = new CellTextField();

        // Only a RangeControl supplies bounds; for any other control m_min and m_max stay NaN and
        // no spin box is built. The instanceof test already fails for null.
        if ( control != null && control instanceof RangeControl)
        {
            RangeControl rc = (RangeControl) control;

            m_min = rc.getMin();
            m_max = rc.getMax();
            excludeMax = rc.isMaxExcluded();
            excludeMin = rc.isMinExcluded();

            // Bounds are cast to int, truncating toward zero, so a range of 0.5 to 9.9 spins from
            // 0 to 9. The box starts at the maximum with a delta of 1.
            _spinBox =  new SpinBoxControl((int)m_min, (int)m_max, (int)m_max, 1, 200);
        }

        rendererComponent = tf;
        // _spinBox is only created for a RangeControl column, so it is only enabled when present.
        if (_spinBox != null)
            _spinBox.setEnabled(true);
        if(c_type.isEditable())
        {
        }
    }

    /**
     * A null value returns at once, leaving the editor component as it was.
     */
    public void makeEditor(JTable table, Object value, boolean isSelected, int row, int column)
    {
        if (value == null) {
            return;
        }

        try {

            // Clicking an unselected cell replaces the selection with that cell's row.
            boolean cellSelected = c_table.isCellSelected(row, column);
            if(!cellSelected) {
                c_table.clearSelection();
                c_table.addRowSelectionInterval(row, row);
            }

            // The spin box starts from the value passed in, validated against the range as the
            // cell shows it.
            setValue(value);
            _spinBox.getTextField().setText(tf.getText());

            editorComponent = _spinBox;
        } catch (Throwable e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Reads the spin box's text. Text that does not parse returns "."; for any type other than "n"
     * or "double" the value is truncated to an int string.
     */
    public Object getValue() {
        String text = _spinBox.getTextField().getText().trim();
        double d = 0.0;

        try {
            d = Double.parseDouble(text);
        } catch (Exception e) {
            return ".";
        }

        if (m_type.equals("n") || m_type.equals("double")) {
            return text;
        } else {
            text = Integer.toString((int) d);
            return text;
        }
    }

    /**
     * NaN passes, as does a column with neither bound. A NaN bound leaves that side open and the
     * exclude flags make a bound strict, e.g. an excluded min of 1 rejects 1 but accepts 1.5.
     */
    protected boolean isValid(double value)
    {
        if(Double.isNaN(value))
            return true;
        if(Double.isNaN(m_min) && Double.isNaN(m_max))
            return true;

        boolean valid = false;
        if(Double.isNaN(m_min))
            valid = excludeMax ? value < m_max : value <= m_max;
        else if(Double.isNaN(m_max))
            valid = excludeMin ? value > m_min : value >= m_min;
        else if(excludeMin)
            valid = excludeMax ? value > m_min && value < m_max : value > m_min && value <= m_max;
        else
            valid = excludeMax ? value >= m_min && value < m_max : value >= m_min && value <= m_max;

        return valid;
    }

    /**
     * Anything unparseable or out of range shows "." in the text field. Type "int" shows the
     * truncated value, e.g. 4.8 as "4"; other types use Double.toString, e.g. 4 as "4.0".
     */
    public void setValue(Object value) {
        double num = Double.NaN;
        if(value != null) {
            try {
                 num = Double.parseDouble(value.toString());;
            }
            catch(Exception e){ }
        }

        //if we cannot parse the value to double, we set the cell as missing
        if(Double.isNaN(num)) {
            tf.setText(".");
            return;
        }

        if(!isValid(num)) {
            tf.setText(".");
            return;
        }

        if(m_type.equals("int")) {
            tf.setText(Integer.toString((int)num));
        } else {
            tf.setText(Double.toString(num));
        }
    }
}
