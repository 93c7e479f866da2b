/*
 * Free-text cell, left aligned. For type "N", text that does not parse as a double is stored and
 * shown as "."; for other types the text passes through unchanged, and a null value is shown as
 * empty text.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;

import java.awt.event.FocusEvent;

import javax.swing.SwingConstants;

public class TextTableCell extends AbstractTextTableCell {

	public TextTableCell(VariablesTable t, VariablesModel cm, VariableAttribute type) {
		super(t, cm, type);
		tf.setHorizontalAlignment(SwingConstants.LEFT);
	}

	public Object getValue()
	{
		String text = tf.getText().trim();
		
		if ("N".equals(m_type))
		{
			try
			{
				// The parse only checks the text is numeric; the trimmed original text is
				// returned, not a reformatted number.
				Double.parseDouble( text );//returns a value but don't use it
			}
			catch ( Exception e )
			{
				text = ".";
			}
		}
		return text;
	}

	public void setValue(Object value) 
	{
		// A NaN Double is shown as "." whatever the type.
		if (value instanceof Double && ((Double) value).isNaN())
		{
			tf.setText(".");
			return;
		}
		
		if ("N".equals(m_type) )
		{
			if ( value == null )
			{
				tf.setText( "." );
				return;
			}
			else
			{
				try
				{
					Double.parseDouble( value.toString() );//returns a value but don't use it
				}
				catch ( Exception e )
				{
					tf.setText( "." );
					return;
				}
				
				tf.setText( value.toString() );
			}
		}
		else
		{
			if ( value == null )
			{
				tf.setText( "" );
			}
			else
			{
				tf.setText( value.toString() );
			}
		}
	}
	
	public void focusLost(FocusEvent e) {
		super.focusLost(e);
		// After the commit and restore in the base class, focus goes back to the table.
		c_table.requestFocus();
	}
}
