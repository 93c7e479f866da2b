package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder;

/**
 * The rules that a rules builder edits, as its host hands them over.
 */
public interface RulesModel {

	/** The tree of the rules. */
	public RulesTreeModel getRulesTreeModel();
}
