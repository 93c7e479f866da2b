package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.JTextField;

public class ScrollBarCell extends PropertyCell implements AdjustmentListener
{
	private JTextField jt;
	private JScrollBar sb;

	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		// Editing stops only when a drag ends, not on each intermediate value.
		if (!sb.getValueIsAdjusting())
		{
			stopCellEditing();
		}
	}

	public Object getValue()
	{
		// The int position is returned as a Double, matching the Double branch of setValue.
		double d = sb.getValue();
		return new Double(d);
	}

	public void init()
	{
		// create scrollbar and add it as the cell editor
		sb = new JScrollBar(JScrollBar.HORIZONTAL);
		editorComponent = sb;
		sb.addAdjustmentListener(this);

		// create text field and add it as the cell renderer
		jt = new JTextField();
		rendererComponent = jt;
	}

	public void setValue(Object value)
	{
		// set the text field value
		jt.setText(value.toString());

		// initialize the scrollbar value
		if (value instanceof Double)
		{
			// Truncates, so 3.7 becomes 3. With the default scrollbar model (0 to 100, extent 10)
			// values are clamped to 0..90.
			sb.setValue(((Double) value).intValue());
		}
		else if (value instanceof String)
		{
			sb.setValue(Integer.parseInt((String) value));
		}
	}
}
