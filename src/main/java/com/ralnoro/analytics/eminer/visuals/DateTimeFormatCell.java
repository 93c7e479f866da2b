package com.ralnoro.analytics.eminer.visuals;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This displays a date in the locale's short date and time format.
 */
public class DateTimeFormatCell extends PropertyCell {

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
			
			// Strings must look like "05JAN2010:13:45:00"; the US locale is set so month names
			// parse whatever the default locale is.
			SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", Locale.US);
			try {
				date = sdf.parse(s);
			}
			catch (ParseException e) {
				// Text that fails to parse is only logged, leaving the field blank.
				logger.debug(e.getMessage());
			}
		}
		else if(value instanceof Long) {
			Long l = (Long) value;
			date = new Date(l.longValue());
		}
		else if (value instanceof Date) {
			date = (Date)value;
		}
		DateFormat df =  DateFormat.getInstance();
		// Types other than String, Long and Date also leave the field blank, unlike DateTimeCell,
		// which keeps the old text.
		if (date != null)
			tf.setText(df.format(date));
		else
			tf.setText("");
	}

	private Logger logger = Logger.getLogger(DateTimeFormatCell.class);
}
