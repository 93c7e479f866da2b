/*
 * Edits a numeric cell as text checked against optional lower and upper bounds, where "." stands
 * for a missing value. setValue parses, range-checks and formats what the cell shows. getValue
 * turns the typed text back into a string whose form depends on the column type.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;

public class RangeCell extends AbstractTextCell
{
    private boolean excludeMax;
    private boolean excludeMin;

    public RangeCell(TableEditor t, TableEditorModel cm, ColumnDescriptor type)
    {
        super(t, cm, type);
    }

    /**
     * Unparseable text gives ".". Types "n" and "double" return the trimmed text as typed; others
     * truncate toward zero, so "3.9" gives "3" and "-2.7" gives "-2".
     */
    public Object getValue()
    {
        String text = tf.getText().trim();
        double d = 0.0;

        try
        {
            d = Double.parseDouble(text);
        }
        catch(Exception e)
        {
            return ".";
        }

        if(m_type.equals("n")||m_type.equals("double"))
        {
            return text;
        }
        else
        {
            text = Integer.toString((int)d);
            return text;
        }
    }

    /**
     * NaN and a range with no bounds always pass. A NaN bound leaves that side open, and the
     * exclude flags make a bound strict: with min 0 and max 10, 10 passes unless excludeMax is
     * set.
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
     * Null, unparseable or out-of-range values show ".". Type "int" shows the truncated number;
     * other types use Double.toString, so 5 shows as "5.0".
     */
    public void setValue(Object value)
    {
        double num = Double.NaN;
        if(value != null)
        {
            try
            {
                 num = Double.parseDouble(value.toString());;
            }
            catch(Exception e){ }
        }

        //if we cannot parse the value to double, we set the cell as missing
        if(Double.isNaN(num))
        {
            tf.setText(".");
            return;
        }

        if(!isValid(num))
        {
            tf.setText(".");
            return;
        }

        if(m_type.equals("int"))
        {
            tf.setText(Integer.toString((int)num));
        }
        else
        {
            tf.setText(Double.toString(num));
        }
    }
}
