/*
 * Supplies a property-sheet listener, with or without a model.
 */
package com.ralnoro.analytics.eminer.components;

public interface PropertySheetRuleProvider {
	PropertySheetListener getPropertySheetRule(PropertySheetModel model);
	PropertySheetListener getPropertySheetRule();
}
