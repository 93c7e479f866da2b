package com.ralnoro.analytics.eminer.visuals.common;

import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;

import java.awt.Component;

/**
 * Makes the components that a host (such as the rules builder) shows on behalf of its caller,
 * by component id.
 */
public interface ComponentProvider {

	/**
	 * Returns the component of the id, or null when the provider has none.
	 */
	public Component getComponent(String forComponentId) throws RulesBuilderException;
}
