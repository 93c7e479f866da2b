package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;

import java.awt.Component;

/**
 * Contract for variable lists that a component provider may supply in place of the default
 * selector.
 */
public interface VariableSelector 
{
	/**
	 * Return the array selected variables.
	 * 
	 * @return Array of selected variables.
	 */
	public Variable[] getSelectedVariables() ;
	
	/**
	 * Set the array of selected variables.
	 * 
	 * @param selectedVariables Array of variables to be selected.
	 */
	public void setSelectedVariables(Variable[] selectedVariables) ;
	
	/**
	 * Return the Swing component containing the selector's UI.
	 * 
	 * @return The variable selector's UI.
	 */
	public Component getUI() ;
	
	/**
	 * Updates the variable list.
	 */
	public void updateUI(boolean encrypt) ;
	/**
	 * Destroys the instance resources.
	 */
	public void dispose() ;
}
