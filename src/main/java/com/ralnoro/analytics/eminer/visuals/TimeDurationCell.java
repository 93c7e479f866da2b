/*
 * Shows a duration given in seconds as hours, minutes and seconds with two decimals, through a
 * localized pattern; the cell is never editable. Null input is ignored, and blank or unparsable
 * strings clear the text.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.EventObject;

public class TimeDurationCell extends PropertyCell {

    private static DecimalFormat decimalTwo = new DecimalFormat("0.00");
    private Object m_value;
    private CellTextField tf;

    public Object getValue(){
        return m_value;
    }

    public void init() {
        tf = new CellTextField();
        editorComponent = tf;
    }

    public boolean isCellEditable(EventObject anEvent) {
        return false;
    }

    public void setValue(Object value) {
        if(value == null) return;
        // m_value keeps the raw input even when the text is cleared, so getValue returns exactly
        // what was set.
        m_value = value;
        double d;
        if(value instanceof String) {
            String s = (String)value;
            if(s.trim().equals("")) {
                tf.setText("");
                return;
            }
            try {
                d = new Double(s).doubleValue();
            } catch(Exception e) {
                tf.setText("");
                return;
            }

        } else
            d = ((Double)value).doubleValue();
        // Example: 3725.5 gives hours 1, leaving 125.5, then minutes 2, leaving 5.5, so the
        // pattern receives 1, 2 and "5.50".
        int hours = (int)(d / 3600.0);
        d -= hours * 3600;
        int minutes = (int)(d / 60.0);
        d -= minutes * 60;
        String seconds = decimalTwo.format(d);
        Object [] args = new Object[3];
        args[0] = new Integer(hours);
        args[1] = new Integer(minutes);
        args[2] = seconds;
        String txt = MessageFormat.format(RB.getString("formats.lapsedtime.fmt.txt"), args);
        tf.setText(txt);
    }
}
