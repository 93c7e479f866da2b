package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.common.rule.Outcome;
import com.ralnoro.analytics.eminer.visuals.common.rule.Rule;

import java.io.Serializable;

/**
 * A node's content in the rules tree. Its text is what the tree shows and what the analytics code is
 * made of: the root shows "RuleSet"; a rule gives its IF (or ELSE IF) statement, for example
 * <code>IF AGE &gt;= 30 THEN DO;</code>; an outcome gives its value.
 */
public class RuleItemImpl implements RuleItem, Serializable {

	private static final long serialVersionUID = 1L;

	/** The text of the root. */
	public static final String ROOT_TEXT = "RuleSet";

	private Object _id;
	private Object _parentId;
	private Object _data;
	/**
	 * A new item is an IF rule until it is set to ELSE IF.
	 */
	private int _expressionType = EXPRESSION_IF;
	/**
	 * Fixed at construction; a root shows ROOT_TEXT whatever data it holds.
	 */
	private final boolean _root;

	/**
	 * @param id the id of the node
	 * @param root whether the node is the root of the tree
	 */
	public RuleItemImpl(Object id, boolean root) {
		_id = id;
		_root = root;
	}

	public boolean isRoot() {
		return _root;
	}

	public Object getId() {
		return _id;
	}

	public Object getParentId() {
		return _parentId;
	}

	public void setParentId(Object parentId) {
		_parentId = parentId;
	}

	public Object getData() {
		return _data;
	}

	public void setData(Object data) {
		_data = data;
	}

	public int getExpressionType() {
		return _expressionType;
	}

	public void setExpressionType(int type) {
		_expressionType = type;
	}

	public String toString() {
		if (_root)
			return ROOT_TEXT;
		if (_data instanceof Rule) {
			// Any type other than EXPRESSION_ELSE_IF, unknown values included, is written as IF.
			String keyword = (_expressionType == EXPRESSION_ELSE_IF) ? "ELSE IF " : "IF ";
			// Each statement ends in a newline, for example "ELSE IF AGE >= 30 THEN DO;" followed
			// by a line break.
			return keyword + ((Rule) _data).getCondition() + " THEN DO;\n";
		}
		if (_data instanceof Outcome)
			return ((Outcome) _data).getValue();
		// Other data shows its own toString; no data gives empty text rather than null.
		return (_data == null) ? "" : _data.toString();
	}
}
