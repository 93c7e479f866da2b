/*
 * Applies the enable rules of a regression property sheet. The Error choice governs LinkFunction,
 * and ModelSelection governs the selection criterion, the SelectionDefault flag and the SelOptions
 * subgroup. Terms governs Interactions, while the two defaults flags lock the run limits and the
 * ConvSettings subgroup. The constructor only passes the six watched names to the base class and
 * makes no propertyUpdated calls.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class RegressionPropertySheetListener extends DefaultPropertySheetListener
{
    private static final String [] DEAFULT_PROPERTIES = { "Error",
                                                          "ModelSelection", 
                                                          "Terms", 
                                                          "SelectionDefault", 
                                                          "ModelDefaults","ConvDefaults" };
        
	public RegressionPropertySheetListener( PropertySheetModel propertySheetModel )
	{
		super( propertySheetModel, DEAFULT_PROPERTIES );
	}
	
	public void propertyUpdated( String propertyName , Object propertyValue )
	{
    	String value = propertyValue.toString();
    	if( propertyName.equals("Error") )
    	{
    		if( value.equals("NORMAL") )
    		{
    			// Only NORMAL and LOGISTIC change LinkFunction; any other Error value leaves it as
    			// it was.
    			psModel.setPropertyEnable( "LinkFunction", false );
    		}
    		else if( value.equals("LOGISTIC") )
    		{
    			psModel.setPropertyEnable( "LinkFunction", true );
    		}
    	}
    	else if( propertyName.equals( "ModelSelection" ) )
    	{
    		if( value.equals("NONE") )
    		{
    			psModel.setPropertyEnable( "SelectionCriterion", false );
	    	    psModel.setPropertyEnable( "SelectionDefault", false );
	    	    psModel.setSubgroupEnabled( "SelOptions", false );
    		}
    		else
    		{
    			psModel.setPropertyEnable( "SelectionCriterion", true );
	    	    psModel.setPropertyEnable( "SelectionDefault", true );
    	        // SelOptions is reopened only when SelectionDefault is "false" or "N". When it is
    	        // "true" or "Y", the subgroup keeps whatever state it already had rather than
    	        // being disabled here.
    	        if( psModel.getPropertyValue( "SelectionDefault" ).equals("false") || psModel.getPropertyValue( "SelectionDefault" ).equals("N") )
    	        {
    	        	psModel.setSubgroupEnabled( "SelOptions", true );
    	        }
    		}
    	}
    	else if( propertyName.equals( "Terms" ) )
    	{
    		if( value.equals("false") || value.equals("N") )
    		{
    			// Only "false" and "N" disable Interactions; every other value, including
    			// unexpected text, enables it.
    			psModel.setPropertyEnable( "Interactions", false );
    		}
    		else
    		{
    			psModel.setPropertyEnable( "Interactions", true );
    		}
    	}
        else if( propertyName.equals("SelectionDefault") )
    	{
		    // This branch does not consult ModelSelection, so with ModelSelection at NONE, turning
		    // SelectionDefault off still reopens SelOptions. The final subgroup state follows
		    // whichever of the two properties changed last.
		    if( value.equals("true") || value.equals("Y") )
		    {    		
		    	psModel.setSubgroupEnabled( "SelOptions", false );            
		    }
		    else
		    {
		    	psModel.setSubgroupEnabled( "SelOptions", true );           
		    }    		  
    	}
        else if( propertyName.equals("ModelDefaults") )
    	{
		    // The three run limits move together: defaults on locks all of them, and any other
		    // value unlocks all of them.
		    if( value.equals("true") || value.equals("Y") )
		    {    		
		    	psModel.setPropertyEnable( "MaxIterations", false );
                psModel.setPropertyEnable( "MaxFunctionCalls", false );
                psModel.setPropertyEnable( "MaxCPUTime", false );
		    }
		    else
		    {
		    	psModel.setPropertyEnable( "MaxIterations", true );
                psModel.setPropertyEnable( "MaxFunctionCalls", true );
                psModel.setPropertyEnable( "MaxCPUTime", true );
		    }    		  
    	}
        else if( propertyName.equals("ConvDefaults") )
    	{
		    if( value.equals("Y") || value.equals("true") )
		    {    		
		    	psModel.setSubgroupEnabled( "ConvSettings", false );             
		    }
		    else
		    {
		    	psModel.setSubgroupEnabled( "ConvSettings", true );          
		    }    		  
    	}
    }
}
