/*
 * Shows a SAS datetime value read-only, as text in the default locale's short date and time
 * format. setValue takes a String or Double raw SAS value, converts it to Java milliseconds
 * through SASDateTimeFormat, and writes the result into the text field made by init, so init must
 * run first.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.text.SASDateTimeFormat;

import java.text.DateFormat;
import java.util.Date;
import java.util.EventObject;

public class SASDateTimeCell extends PropertyCell {

	private Object m_value;
	private CellTextField tf;
	
	public Object getValue() {
		return m_value;
	}

	public void init() {
		tf = new CellTextField();
		editorComponent = tf;
	}
	
    public boolean isCellEditable(EventObject anEvent) {
		// The cell is display only, so no event ever starts editing.
		return false;
    }
	
	public void setValue(Object value) {
		Double sasRawTime;
		
		// A null value leaves both the stored value and the shown text unchanged.
		if (value == null) return;
		m_value = value;
		
		if (value instanceof String) {
			String s = (String)value;
			// Blank text or text that is not a number is still stored as the value, but is shown
			// as an empty field.
			if (s.trim().equals("")) {
				tf.setText("");
				return;
			}
			try {
				sasRawTime = new Double(s);
			} catch (Throwable t) {
				tf.setText("");
				return;				
			}
		} else if (value instanceof Double) {
			sasRawTime = (Double) value;
		} else {
			tf.setText("");
			return;		
		}

		long javaTime = SASDateTimeFormat.SASDateTimeToJavaDate(sasRawTime);
		DateFormat df = DateFormat.getInstance();
		tf.setText(df.format(new Date(javaTime)));
	}
}
