/*
 * Checked base exception for prompt errors, with Exception's message and cause constructors.
 */
package com.ralnoro.prompts;

public class PromptException extends Exception
{
	public PromptException()
	{
	}

	public PromptException(String message)
	{
		super(message);
	}

	public PromptException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
