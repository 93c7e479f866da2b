/*
 * Text cell for numeric attributes bounded by a range. setValue shows "." for null, unparsable,
 * NaN or out-of-range input, and otherwise shows the number as an integer or a double depending on
 * the type string. getValue turns unparsable text into "." and truncates the number to an integer
 * unless the type is "n" or "double", in any case.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;

public class RangeTableCell extends AbstractTextTableCell {

	/**
	 * Never assigned here, so both stay false and both bounds are inclusive.
	 */
	private boolean excludeMax;
	private boolean excludeMin;

	public RangeTableCell(VariablesTable t, VariablesModel cm,
			VariableAttribute type) {
		super(t, cm, type);
	}

	public Object getValue() {
		String text = tf.getText().trim();
		double d = 0;
		try {
			d = Double.parseDouble(text);
		} catch (Exception e) {
			return ".";
		}

		if (m_type.equalsIgnoreCase("n") || m_type.equalsIgnoreCase("double"))
			return text;

		// Truncates toward zero: "3.9" becomes "3" and "-2.5" becomes "-2".
		text = Integer.toString((int) d);
		return text;
	}

	/**
	 * A NaN bound leaves that side open, and a NaN value always passes. For example, with min 0
	 * and max 10, 10 is valid and 10.5 is not.
	 */
	protected boolean isValid(double value) {
		if (Double.isNaN(value))
			return true;

		if (Double.isNaN(m_min) && Double.isNaN(m_max))
			return true;

		boolean valid = false;

		if (Double.isNaN(m_min)) {
			valid = excludeMax ? (value < m_max) : (value <= m_max);
		} else if (Double.isNaN(m_max))
        {
			valid = excludeMin ? (value > m_min) : (value >= m_min);
		}
        else
        {
            if (excludeMin)
            {
                valid = excludeMax ? 
                        (value > m_min && value < m_max) : 
                        (value > m_min && value <= m_max);
            }
            else
            {
                valid = excludeMax ? (value >= m_min && value < m_max)
                        : (value >= m_min && value <= m_max);
            }
        }

		return valid;
	}

	public void setValue(Object value) {
		double num = Double.NaN;

		if (value != null) {
			try {
				num = Double.parseDouble(value.toString());
			} catch (Exception e) {
			}
		}

		if (Double.isNaN(num)) {
			tf.setText(".");
			return;
		}

		if (!isValid(num)) {
			tf.setText(".");
			return;
		}

		// Only the exact string "int" gives integer text; any other type uses Double.toString, so
		// 5 is shown as "5.0".
		if (m_type.equals("int"))
			tf.setText(Integer.toString((int) num));
		else
			tf.setText(Double.toString(num));
	}
}
