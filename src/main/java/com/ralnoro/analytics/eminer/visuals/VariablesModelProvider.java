/*
 * Supplies a VariablesModel built for a given metadata dataset name.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.VariablesModel;

public interface VariablesModelProvider {
	public VariablesModel getVariablesModel(String dataset);
}
