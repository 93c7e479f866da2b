/*
 * Provides a VariableSelector whose methods return fixed values: a new empty JPanel for getUI, a
 * new Variable, null for the selected variables and an empty data-table string, while the setter,
 * updateUI and dispose do nothing.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;

import java.awt.Component;

import javax.swing.JPanel;

public class DefaultVariableSelector implements VariableSelector {

	@Override
	public Component getUI() {
		return new JPanel();
	}

	public Variable getSelectedVariable() {
		return new Variable();
	}

	@Override
	public Variable[] getSelectedVariables() {
		return null;
	}

	@Override
	public void setSelectedVariables(Variable[] variables) {
	}

	public String getDataTable() {
		return "";
	}

	@Override
	public void updateUI(boolean isEdit) {
	}

	@Override
	public void dispose() {
	}

}
