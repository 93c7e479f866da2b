/*
 * Enables the Purity and NumRips fields only while Ripping is on ("true" or "Y"), and disables
 * them when it is off ("false" or "N"); other text leaves them unchanged. The constructor replays
 * Ripping's starting value from values so the fields start in the right state.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class RuleInductionPropertySheetListener extends DefaultPropertySheetListener
{
    private static final String [] DEAFULT_PROPERTIES = { "Ripping" };
    
    public RuleInductionPropertySheetListener(PropertySheetModel propertySheetModel)
    {
		super(propertySheetModel, DEAFULT_PROPERTIES );
        // Initialise the properties
        for( int i=0; i < DEAFULT_PROPERTIES.length; ++i )
        {
            propertyUpdated( DEAFULT_PROPERTIES[i], values[i] );            
        }
    }
    
	public void propertyUpdated( String propertyName , Object propertyValue)
	{
		String value = propertyValue.toString();
        
		if( propertyName.equals("Ripping") )
		{
			if( value.equals("true") || value.equals("Y") )
            {    		
				psModel.setPropertyEnable( "Purity", true );
                psModel.setPropertyEnable( "NumRips", true );
            }
			else if( value.equals("false") || value.equals("N") )
            {
				psModel.setPropertyEnable( "Purity", false );
				psModel.setPropertyEnable( "NumRips", false );
            }
		}
	}
}
