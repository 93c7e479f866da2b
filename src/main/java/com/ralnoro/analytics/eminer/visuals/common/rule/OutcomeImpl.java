package com.ralnoro.analytics.eminer.visuals.common.rule;

import java.io.Serializable;
import java.util.Vector;

/**
 * An outcome of the rules builder: its value, its id in the outcome table, whether any rule uses
 * it ("Yes"/"No"), and the rules (their text) that lead to it, gathered while the tree is walked.
 */
public class OutcomeImpl implements Outcome, Serializable {

	private static final long serialVersionUID = 1L;

	/** The variable that the generated code assigns the outcome to. */
	public static final String OUTCOME_VARIABLE = "EM_RECOMMENDATION";

	private String _value;
	private String _id = "";
	/**
	 * "No" until set; setStatus stores any value as given, null included.
	 */
	private String _status = "No";
	/**
	 * Final, so getList always returns the same Vector, which resetList clears in place.
	 */
	private final Vector<String> _list = new Vector<String>();

	public OutcomeImpl(String value) {
		_value = (value == null) ? "" : value;
	}

	public String getValue() {
		return _value;
	}

	public void setValue(String value) {
		_value = (value == null) ? "" : value;
	}

	public String getID() {
		return _id;
	}

	public void setID(String id) {
		_id = (id == null) ? "" : id;
	}

	/** "Yes" when a rule of the tree leads to this outcome, else "No". */
	public String getStatus() {
		return _status;
	}

	public void setStatus(String status) {
		_status = status;
	}

	/** The texts of the rules that lead to this outcome. */
	public Vector<String> getList() {
		return _list;
	}

	/** Adds the text of a rule that leads to this outcome, once. */
	public void setList(String ruleText) {
		// A null text is ignored.
		if (ruleText != null && !_list.contains(ruleText))
			_list.add(ruleText);
	}

	public void resetList() {
		_list.clear();
	}

	/**
	 * The statement that assigns the outcome, for example EM_RECOMMENDATION = "Accept"; (a
	 * double quote inside the value is doubled). An empty value or "." assigns a blank.
	 */
	public String generateConditionExp() {
		// Only an exact "." is blanked; " . " is written as is.
		String v = _value.equals(".") ? "" : _value;
		// Example: the value He said "hi" gives EM_RECOMMENDATION = "He said ""hi""";
		return OUTCOME_VARIABLE + " = \"" + v.replace("\"", "\"\"") + "\";";
	}

	public String toString() {
		return _value;
	}
}
