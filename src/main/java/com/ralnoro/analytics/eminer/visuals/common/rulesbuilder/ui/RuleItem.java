package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui;

/**
 * The content of a node of the rules tree: its id, its parent's id, its data (a Rule, an Outcome,
 * or nothing for the root) and, for a rule, its expression type: 1 for the first rule under a
 * parent (IF), 2 for the others (ELSE IF).
 */
public interface RuleItem {

	/** The expression type of the first rule under a parent: IF. */
	public static final int EXPRESSION_IF = 1;
	/** The expression type of the following rules under a parent: ELSE IF. */
	public static final int EXPRESSION_ELSE_IF = 2;

	public Object getId();

	public Object getParentId();

	public void setParentId(Object parentId);

	public Object getData();

	public void setData(Object data);

	/**
	 * EXPRESSION_IF (1) or EXPRESSION_ELSE_IF (2); RuleItemImpl writes ELSE IF only for 2, and any
	 * other value as IF.
	 */
	public int getExpressionType();

	public void setExpressionType(int type);
}
