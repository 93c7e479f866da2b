/*
 * Presents a combo cell whose stored values are Y and N and whose shown values are the localized
 * yes and no strings.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.util.Vector;

public class BooleanCell extends ComboBoxCell {

	/**
	 * Shared by every instance; the two lists pair by index, Y with yes and N with no.
	 */
	private static Vector display = new Vector();
	private static Vector raw = new Vector();

	static {
		raw.add("Y");
		raw.add("N");

		display.add(RB.getString("properties.common.boolean.yes.txt")); //$NON-NLS-1$
		display.add(RB.getString("properties.common.boolean.no.txt")); //$NON-NLS-1$
	}

	protected Vector getDisplayValues() {

		return (display);
	}

	protected Vector getRawValues() {

		return (raw);
	}

	public Object getValue() {

		Object o = super.getValue();

		if (o.equals("Y")) {
			return (Boolean.TRUE);
		}
		else {
			return (Boolean.FALSE);
		}
	}

	/**
	 * Only Y or TRUE, in any case, give Y, and any other string gives N. A null keeps the current
	 * value, and non-Boolean, non-String values go to the superclass as they are.
	 */
	public void setValue(Object value) {

		if (value == null) {
			return;
		}
		else if (value instanceof Boolean) {

			if (((Boolean) value).booleanValue()) {
				super.setValue("Y");
			}
			else {
				super.setValue("N");
			}
		}
		else if (value instanceof String) {

			String strValue = ((String) value).toUpperCase();

			if (strValue.equals("Y") || strValue.equals("TRUE")) {
				super.setValue("Y");
			}
			else {
				super.setValue("N");
			}
		}
		else {
			super.setValue(value);
		}
	}

}
