// Stand-in for the platform's graphics data model: holds variables (columns) of numeric or character values by observations (rows), with names, labels, formats and observation properties.
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.ObsPropertyModel;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SgDataModel implements DataModel {
	private static final class Var {
		String name = "";

		final String label = "";

		boolean numeric;

		SASFormat format;

		final List<Object> values = new ArrayList<Object>();
	}

	private final List<Var> vars = new ArrayList<Var>();

	private int numObs;

	private String dataName;

	private final Map<String, SgObsBooleanProp> obsProperties = new HashMap<String, SgObsBooleanProp>();

	public SgDataModel() {
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public int getNumObs() {
		return numObs;
	}

	public int getNumVars() {
		return vars.size();
	}

	/**
	 * Inserts count variables at index. The type is "Numeric Variable" for numeric variables (missing
	 * values start as NaN); any other type makes character variables (starting as "").
	 */
	public void addVars(int index, int count, String type) {
		boolean numeric = type != null && type.startsWith("Numeric");
		for (int i = 0; i < count; i++) {
			Var v = new Var();
			v.numeric = numeric;
			for (int o = 0; o < numObs; o++) {
				v.values.add(missing(v));
			}
			vars.add(index + i, v);
		}
	}

	/** Deletes the variables first to last, both included. */
	public void deleteVars(int first, int last) {
		for (int i = last; i >= first; i--) {
			vars.remove(i);
		}
	}

	/** Moves count variables starting at from so that they start at to. */
	public void moveVars(int from, int to, int count) {
		List<Var> moved = new ArrayList<Var>(vars.subList(from, from + count));
		vars.subList(from, from + count).clear();
		vars.addAll(to, moved);
	}

	/** Inserts count observations at index, holding missing values. */
	public void addObs(int index, int count) {
		for (Var v : vars) {
			for (int i = 0; i < count; i++) {
				v.values.add(index + i, missing(v));
			}
		}
		numObs += count;
	}

	private static Object missing(Var v) {
		return v.numeric ? (Object) new Double(Double.NaN) : "";
	}

	/** The index of the variable with this name, ignoring case; -1 when there is none. */
	public int findVarIndex(String name) {
		for (int i = 0; i < vars.size(); i++) {
			if (vars.get(i).name.equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	public String getVarName(int var) {
		return vars.get(var).name;
	}

	public void setVarName(int var, String name) {
		vars.get(var).name = name == null ? "" : name;
	}

	public String getVarLabel(int var) {
		return vars.get(var).label;
	}

	public boolean isVarNumeric(int var) {
		return vars.get(var).numeric;
	}

	public void setVarFormat(int var, SASFormat format) {
		vars.get(var).format = format;
	}

	public Object getValue(int var, int obs) {
		return vars.get(var).values.get(obs);
	}

	/** The value as text: formatted with the variable's format when it has one. */
	public String getStringValue(int var, int obs) {
		Var v = vars.get(var);
		Object value = v.values.get(obs);
		if (v.format != null && value != null) {
			try {
				return v.format.format(value);
			}
			catch (IllegalArgumentException e) {
				// the format does not take this value: shown as is
			}
		}
		return value == null ? "" : value.toString();
	}

	/** Numbers are kept as Doubles in numeric variables; text in a numeric variable is read as a number. */
	public void setValue(int var, int obs, Object value) {
		Var v = vars.get(var);
		Object stored = value;
		if (v.numeric && !(value instanceof Double)) {
			if (value instanceof Number) {
				stored = new Double(((Number) value).doubleValue());
			}
			else if (value == null || value.toString().trim().length() == 0 || ".".equals(value.toString().trim())) {
				stored = new Double(Double.NaN);
			}
			else {
				stored = Double.valueOf(value.toString().trim());
			}
		}
		else if (!v.numeric && value != null && !(value instanceof String)) {
			stored = value.toString();
		}
		v.values.set(obs, stored);
	}

	public void setValue(int var, int obs, double value) {
		setValue(var, obs, new Double(value));
	}

	/** The observation property of this name (such as "Obs Selection"), made on first use. */
	public ObsPropertyModel getObsPropertyModel(String name) {
		SgObsBooleanProp p = obsProperties.get(name);
		if (p == null) {
			p = new SgObsBooleanProp();
			obsProperties.put(name, p);
		}
		return p;
	}
}
