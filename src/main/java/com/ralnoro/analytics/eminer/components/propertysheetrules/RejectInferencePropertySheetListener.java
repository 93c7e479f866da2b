/*
 * Sets which score and sampling fields are editable for the chosen InferenceMethod, and the
 * constructor replays the starting value so the sheet opens consistent. Each of the three
 * recognised methods writes all seven dependent flags, so switching methods never leaves a field
 * enabled from the previous choice. An unrecognised value changes nothing.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class RejectInferencePropertySheetListener extends DefaultPropertySheetListener
{
	private static final String [] DEAFULT_PROPERTIES = { "InferenceMethod" };
	
	public RejectInferencePropertySheetListener( PropertySheetModel propertySheetModel )
	{
		super( propertySheetModel, DEAFULT_PROPERTIES );		
		
        // Initialise the properties
        for( int i=0; i < DEAFULT_PROPERTIES.length; ++i )
        {
            // Runs the same rules once for the current value, which values holds at the same index
            // as the property name.
            propertyUpdated( DEAFULT_PROPERTIES[i], values[i] );            
        }
	}
	
    public void propertyUpdated( String propertyName , Object propertyValue )
    {
    	String value = propertyValue.toString();
    	if( propertyName.equals("InferenceMethod") )
        {
	        // FUZZY enables only RateIncrease, HARDCUTOFF enables only CutOffScore, and PARCELLING
	        // enables every field except CutOffScore.
	        if( value.equals("FUZZY") )
	        {    		
	        	psModel.setPropertyEnable( "CutOffScore", false ); 
				psModel.setPropertyEnable( "ScoreRangeMethod", false );
				psModel.setPropertyEnable( "MinScore", false );
				psModel.setPropertyEnable( "MaxScore", false );
				psModel.setPropertyEnable( "NumScoreBuckets", false );
				psModel.setPropertyEnable( "RateIncrease", true );
				psModel.setPropertyEnable( "RandomSeed", false );
	        }
	        else if( value.equals("HARDCUTOFF") )
	        {    		
	        	psModel.setPropertyEnable( "CutOffScore", true ); 
				psModel.setPropertyEnable( "ScoreRangeMethod", false );
				psModel.setPropertyEnable( "MinScore", false );
				psModel.setPropertyEnable( "MaxScore", false );
				psModel.setPropertyEnable( "NumScoreBuckets", false );
				psModel.setPropertyEnable( "RateIncrease", false );
				psModel.setPropertyEnable( "RandomSeed", false );
	        }
	        else if( value.equals("PARCELLING") )
	        {    		
	        	psModel.setPropertyEnable( "CutOffScore", false ); 
				psModel.setPropertyEnable( "ScoreRangeMethod", true );
				psModel.setPropertyEnable( "MinScore", true );
				psModel.setPropertyEnable( "MaxScore", true );
				psModel.setPropertyEnable( "NumScoreBuckets", true );
				psModel.setPropertyEnable( "RateIncrease", true );
				psModel.setPropertyEnable( "RandomSeed", true );
	        }
        }
    }
}
