/*
 * Keeps dependent fields in step with two flags on a profile property sheet. When ProfileAll is
 * on, OtherPercentCutOff is greyed out, and when UseReportVars is on, MaxNumReport becomes
 * editable. The constructor replays each listed property's starting value through propertyUpdated,
 * so the sheet opens with the right fields enabled.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class ProfilePropertySheetListener extends DefaultPropertySheetListener
{
    private static final String [] DEAFULT_PROPERTIES = { "ProfileAll", "MaxNumReport", "UseReportVars" };
      
    public ProfilePropertySheetListener( PropertySheetModel propertySheetModel )
    {
    	super( propertySheetModel, DEAFULT_PROPERTIES );
        
        // Initialise the properties
        for( int i=0; i < DEAFULT_PROPERTIES.length; ++i )
        {
            // values is indexed in step with DEAFULT_PROPERTIES, so the two must keep the same
            // order and length.
            propertyUpdated( DEAFULT_PROPERTIES[i], values[i] );            
        }
    }
    
    public void propertyUpdated( String propertyName , Object propertyValue )
    {
    	String value = propertyValue.toString();
        
    	if( propertyName.equals("ProfileAll") )
    	{
    		// "true" and "Y" both count as on, and "false" and "N" both count as off; any other
    		// text, such as "yes", leaves OtherPercentCutOff as it was.
    		if( value.equals("true") || value.equals("Y") )
            {    		
    			psModel.setPropertyEnable( "OtherPercentCutOff", false );    			
            }
    		else if( value.equals("N") || value.equals("false") )
            {
    			psModel.setPropertyEnable( "OtherPercentCutOff", true );
            }
    	}
        else if( propertyName.equals("UseReportVars") )
        {
            if( value.equals("true") || value.equals("Y") )
            {    		
                psModel.setPropertyEnable( "MaxNumReport", true );    			
            }
            else if( value.equals("false") || value.equals("N") )
            {
                psModel.setPropertyEnable( "MaxNumReport", false );
            }
        }

    }
}
