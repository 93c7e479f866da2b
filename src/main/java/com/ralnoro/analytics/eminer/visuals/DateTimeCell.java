package com.ralnoro.analytics.eminer.visuals;

import java.text.DateFormat;
import java.util.Date;
import java.util.EventObject;

/**
 * This displays a formatted date and time, using the default format
 * for the locale.
 */
public class DateTimeCell extends PropertyCell {

	/**
	 * Keeps the raw value as given, while the text field shows it formatted.
	 */
	private Object m_value;
	
	private CellTextField tf;
		
	/**
	 * Gets the value for the result object,
	 * or null if no value exists.
	 * 
	 * @return the value
	 */
	public Object getValue() {
		return m_value;
	}
	
	
	/**
	 * Initializes data.
	 */
	public void init() {
		tf = new CellTextField();
		editorComponent = tf;
	}
	
	
	/**
	 * Determines if the object is editable.
	 */
	public boolean isCellEditable(EventObject anEvent) {
		return false;
	}


	/** 
	 * Sets the value for the result object.
	 */
	public void setValue(Object value) {
		if (value == null)
			return;
		
		m_value = value;
		Date date = null;
		if (value instanceof String) {
			String s = ((String)value);
			// A blank string clears the field; the previous value is still kept.
			if (s.trim().equals("")) {
				tf.setText("");
				return;
			}
			
			Long l; 
			// The milliseconds may be stored as a whole number or as a decimal number
			try {				
				l = new Long(s);
			}
			catch(Exception e) {
				// A decimal millisecond value is truncated, so "1500.9" becomes 1500 ms. Text that
				// is not a number throws NumberFormatException.
				l = new Double(s).longValue();
			}			
			date = new Date(l.longValue());
		}
		else if(value instanceof Long) {
			Long l = (Long) value;
			date = new Date(l.longValue());
		}
		else if (value instanceof Date) {
			date = (Date)value;
		}
		// Uses the default locale with the short date and time style.
		DateFormat df =   DateFormat.getInstance();
		if (date != null)
			tf.setText(df.format(date));
	}	
}
