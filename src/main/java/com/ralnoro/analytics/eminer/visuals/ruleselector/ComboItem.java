package com.ralnoro.analytics.eminer.visuals.ruleselector;

/**
 * Combo item that is capable of being enabled and disabled.
 */
public class ComboItem {
	/**
	 * Items start enabled; the one-argument constructor keeps that default, and setEnabled may
	 * change it later.
	 */
	boolean isEnable = true;
	Object obj;
	public String displayValue;
	public String rawValue;

	ComboItem(Object obj) {
		this(obj, true);
	}

	ComboItem(Object obj, boolean enable) {
		this.obj = obj;
		this.isEnable = enable;
	}

	public boolean isEnabled() {
		return this.isEnable;
	}

	public void setEnabled(boolean enable) {
		this.isEnable = enable;
	}

	/**
	 * to override item string in the combo box
	 */
	public String toString() {
		// A display value set to non-null takes precedence; otherwise the wrapped object's text is
		// shown, so obj must not be null then.
		if (displayValue == null)
			return obj.toString();
		else
			return displayValue;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String value) {
		this.displayValue = value;
	}

	public String getRawValue() {
		return rawValue;
	}

	public void setRawValue(String value) {
		this.rawValue = value;
	}
};
