package com.ralnoro.analytics.eminer.visuals.common.rule;

import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RBUtility;

import java.util.ArrayList;

/**
 * A rule that compares a class variable with a list of values, for example
 * REGION IN ("N","S"); with a single value and the = or ^= operator it is REGION = "N".
 */
public class ClassRuleImpl extends AbstractRule implements ClassRule {

	private static final long serialVersionUID = 1L;

	private ArrayList _values = new ArrayList();

	public ClassRuleImpl() {
	}

	public ArrayList getValues() {
		return _values;
	}

	public void setValues(ArrayList values) {
		// The caller's list is kept, so later changes to it show in the condition; null becomes
		// empty so getCondition can always call size().
		_values = (values == null) ? new ArrayList() : values;
	}

	public String getCondition() {
		// A null operator is written as IN.
		String op = getOperator() == null ? "IN" : getOperator().trim();
		boolean single = _values.size() == 1;
		// Only one value with =, ^=, EQ or NE is quoted on its own; any other operator or count
		// uses RBUtility's list form.
		if (single && ("=".equals(op) || "^=".equals(op) || "NE".equalsIgnoreCase(op) || "EQ".equalsIgnoreCase(op)))
			return variableName() + " " + op + " \"" + _values.get(0) + "\"";
		return variableName() + " " + op + " " + RBUtility.getStringRepresentation(_values);
	}
}
