package com.ralnoro.analytics.eminer.visuals.common.rule;

/**
 * A rule read from a rule set, kept as its condition text; it is never taken as a duplicate of a
 * rule made in the builder.
 */
public class RulesetRuleImpl extends AbstractRule {

	private static final long serialVersionUID = 1L;

	private String _condition;

	public RulesetRuleImpl(String condition) {
		_condition = condition;
	}

	public String getCondition() {
		// A null condition reads as empty text, so the IF statement built from it never shows
		// null.
		return _condition == null ? "" : _condition;
	}
}
