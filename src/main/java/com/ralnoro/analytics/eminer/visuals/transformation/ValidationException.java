/*
 * Checked exception carrying a localized message for failed property validation.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

public class ValidationException extends Exception{
	
	public ValidationException()
	{
		
	}
	
	public ValidationException(String msg)
	{
		super(msg);	
	}

}
