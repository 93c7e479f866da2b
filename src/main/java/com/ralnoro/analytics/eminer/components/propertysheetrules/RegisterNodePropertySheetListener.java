/*
 * Cleans up the MODELNAME property whenever it changes. A name containing a forward slash or
 * backslash is cleared to an empty string. A name without slashes that is longer than 60
 * characters is cut to its first 60 characters and written back to the sheet. Names of 60
 * characters or fewer with no slashes are left untouched.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class RegisterNodePropertySheetListener extends DefaultPropertySheetListener
{
    private static final String [] DEAFULT_PROPERTIES = { "MODELNAME", };
  
    public RegisterNodePropertySheetListener( PropertySheetModel propertySheetModel )
    {
    	super( propertySheetModel, DEAFULT_PROPERTIES );
    }
    
	public void propertyUpdated( String propertyName , Object propertyValue )
	{
    	String value = propertyValue.toString();
    	
        if( propertyName != null )
        {
    		if( propertyName.equals( "MODELNAME" ) )
    		{
    			if( isModelNameValid( value ) )
    			{
    				if( isModelNameIsGreaterThanLimit( value ))
    				{
		        		// Truncate to the 60 character limit
    					value = value.substring(0, 60);		        		
						// A 75-character name becomes its first 60 characters here; the value is
						// written back only when truncation happened.
						setPropertyValue( propertyName, value );
    				}
				}
    			else
    			{
		    		setPropertyValue( propertyName, "" );
    			}
    		}
		}
	}
    
    private boolean isModelNameValid( String modelName )       
    {
    	boolean isValid = false;
    	if ( modelName != null )
    	{
    		// True if a slash or backslash appears anywhere in the name, so "runs/model1" is
    		// rejected while "model1" passes.
    		boolean modelNameContainsSlashes = modelName.matches(".*[/\\\\].*");
	        if( modelNameContainsSlashes )
	        {
	            isValid = false;
	        }
	        else
	        {
	            isValid = true;
	        }
    	}
        return isValid;
    }
    
    
    private boolean isModelNameIsGreaterThanLimit( String modelName )
    {
		boolean isModelNameIsGreaterThanLimit = false;
		int modelNameLength = modelName.length();
	    if (modelNameLength > 60)
	    {
	        isModelNameIsGreaterThanLimit = true;
	    }
	    return isModelNameIsGreaterThanLimit;
    }
    
}
