/*
 * Maps a component id to a new variable selector: VARIABLES_FOR_WIZARD builds one that leaves out
 * variables whose USE is 'N', VARIABLES_FOR_RULESBUILDER builds one listing every variable, and
 * any other id gives null.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder;

import com.ralnoro.analytics.eminer.visuals.common.ComponentProvider;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;

import java.awt.Component;

public class EMRulesBuilderComponentProvider implements ComponentProvider
{

	public EMRulesBuilderComponentProvider() 
	{
		
	}

	public Component getComponent(String forComponentId) throws RulesBuilderException
	{
		if (forComponentId.equals("VARIABLES_FOR_WIZARD"))
		{
			return new EMVariableSelector(false);
		} 
		else 
			if (forComponentId.equals("VARIABLES_FOR_RULESBUILDER")) 
			{
				return new EMVariableSelector(true);
			}
		
		return null;
	}
	

}
