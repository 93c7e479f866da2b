package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder;

import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;

import java.io.IOException;

/**
 * A rules builder panel as its host dialog drives it.
 */
public interface RulesBuilderInterface {

	public RulesModel getRulesModel();

	/**
	 * Takes the rules to edit from the host dialog; getRulesModel gives back the model the builder
	 * works on.
	 */
	public void setRulesModel(RulesModel model);

	/** Saves the rules (tree, outcomes and generated code). */
	public void save() throws RulesBuilderException, PlatformException, IOException;

	/** Whether the rules were changed since they were loaded. */
	public boolean areRulesChanged();
}
