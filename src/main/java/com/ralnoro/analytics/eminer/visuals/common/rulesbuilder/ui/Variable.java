package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui;

import java.io.Serializable;

/**
 * A variable that a rule tests: its name, format, use (role) and level. The level is kept as the
 * variable's label, as the variable selector fills it; an INTERVAL level makes the variable
 * numeric for the rules (compared with a number), any other makes it a class variable (compared
 * with a list of values).
 */
public class Variable implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The level of a numeric variable. */
	public static final String LEVEL_INTERVAL = "INTERVAL";

	private String _name;
	private String _label;
	private String _format;
	private String _use;

	public Variable() {
	}

	/**
	 * The level goes into the label field, so getLabel returns it.
	 */
	public Variable(String name, String level) {
		_name = name;
		_label = level;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	/** The label of the variable, which holds its level (INTERVAL, NOMINAL, BINARY, ...). */
	public String getLabel() {
		return _label;
	}

	public void setLabel(String label) {
		_label = label;
	}

	public String getFormat() {
		return _format;
	}

	public void setFormat(String format) {
		_format = format;
	}

	public String getUse() {
		return _use;
	}

	public void setUse(String use) {
		_use = use;
	}

	/** Whether the variable is an interval (numeric) one. */
	public boolean isIntervalType() {
		// Case and surrounding spaces are ignored, so " interval " counts as numeric; a null label
		// makes a class variable.
		return _label != null && LEVEL_INTERVAL.equalsIgnoreCase(_label.trim());
	}

	public String toString() {
		// The name is what lists show; null while no name is set.
		return _name;
	}
}
